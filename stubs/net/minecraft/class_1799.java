// Stand-in for Minecraft's item stack (intermediary class_1799): an item, a count and its components.
package net.minecraft;

import java.util.Objects;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final String components;
    private int count;

    public class_1799(class_1792 item, int count) {
        this(item, count, null);
    }

    /** components stands for the stack's data components, such as a name or enchantments. */
    public class_1799(class_1792 item, int count, String components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    /**
     * Copying an empty stack gives a new empty object here, while Minecraft's copy returns the
     * shared empty stack.
     */
    public class_1799 method_7972() {
        return new class_1799(item, count, components);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int method_7914() {
        return item.maxCount();
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_31573(class_3489 tag) {
        return item != null && item.isIn(tag);
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + item;
    }
}
