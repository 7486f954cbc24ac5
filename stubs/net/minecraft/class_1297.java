// Stand-in for Minecraft's entity (intermediary class_1297): a type, an id, a world and a block position.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1937 world;
    private final class_1299 type;
    private final UUID uuid = UUID.randomUUID();
    protected class_2338 pos;

    public class_1297(class_1937 world, class_1299 type, class_2338 pos) {
        this.world = world;
        this.type = type;
        this.pos = pos;
    }

    /** The per-tick method; the mod's mixin adds its hook at the end. */
    public void method_5773() {
    }

    public class_1937 method_73183() {
        return world;
    }

    public class_1299 method_5864() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2338 method_24515() {
        return pos;
    }
}
