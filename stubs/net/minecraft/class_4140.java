// Stand-in for Minecraft's memory types (intermediary class_4140); each constant is one memory.
package net.minecraft;

import java.util.Set;

public final class class_4140<U> {
    /** The container positions a golem has visited. */
    public static final class_4140<Set<class_4208>> field_61254 = new class_4140<>();
    public static final class_4140<class_4142> field_18445 = new class_4140<>();
    /** Forgotten by the mod when no visited chest has room. */
    public static final class_4140<Object> field_61255 = new class_4140<>();
}
