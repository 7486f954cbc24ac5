// Stand-in for Minecraft's path-aware mob (intermediary class_1314): a brain, a main hand and a navigation.
package net.minecraft;

public class class_1314 extends class_1297 {
    private final class_4095<class_1314> brain = new class_4095<>();
    private final class_1408 navigation = new class_1408();
    private class_1799 mainHand = class_1799.field_8037;

    public class_1314(class_1937 world, class_1299 type, class_2338 pos) {
        super(world, type, pos);
    }

    /** Moves one step along the navigation, then runs the entity tick. */
    @Override
    public void method_5773() {
        pos = navigation.step(pos);
        super.method_5773();
    }

    public class_4095<class_1314> method_18868() {
        return brain;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            mainHand = stack;
        }
    }

    public class_1408 method_5942() {
        return navigation;
    }
}
