// Stand-in for Minecraft's world (intermediary class_1937): a client world or, as class_3218, a server world.
package net.minecraft;

public class class_1937 {
    private final boolean client;

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }
}
