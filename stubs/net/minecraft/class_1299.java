// Stand-in for Minecraft's entity type (intermediary class_1299): its text form is its id.
package net.minecraft;

public class class_1299 {
    private final String id;

    public class_1299(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
