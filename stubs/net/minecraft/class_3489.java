// Stand-in for Minecraft's item tags (intermediary class_3489); each constant is one tag.
package net.minecraft;

/**
 * Unlike Minecraft's tag keys, which are named by ids and filled from data, these carry no id and
 * match only items constructed with them.
 */
public final class class_3489 {
    // Building blocks
    public static final class_3489 field_15537 = new class_3489();
    public static final class_3489 field_15531 = new class_3489();
    public static final class_3489 field_15539 = new class_3489();
    public static final class_3489 field_15544 = new class_3489();
    // Ores and minerals
    public static final class_3489 field_22277 = new class_3489();
    public static final class_3489 field_17487 = new class_3489();
    // Tools and weapons
    public static final class_3489 field_42611 = new class_3489();
    public static final class_3489 field_42612 = new class_3489();
    public static final class_3489 field_42613 = new class_3489();
    public static final class_3489 field_42614 = new class_3489();
    public static final class_3489 field_42615 = new class_3489();
    // Books
    public static final class_3489 field_40109 = new class_3489();
    // Plants
    public static final class_3489 field_15528 = new class_3489();
    public static final class_3489 field_58042 = new class_3489();
    // Combat
    public static final class_3489 field_48294 = new class_3489();
    public static final class_3489 field_48295 = new class_3489();
    public static final class_3489 field_48296 = new class_3489();
    public static final class_3489 field_48297 = new class_3489();
}
