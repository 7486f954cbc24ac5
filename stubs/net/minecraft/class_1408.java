// Stand-in for Minecraft's mob navigation (intermediary class_1408): one block a tick toward its target until stopped.
package net.minecraft;

public class class_1408 {
    private class_2338 target;

    public void method_6337(double x, double y, double z, double speed) {
        target = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void method_6340() {
        target = null;
    }

    public boolean isMoving() {
        return target != null;
    }

    /** The position one block nearer the target on each axis, or the same position with no target. */
    class_2338 step(class_2338 pos) {
        if (target == null) {
            return pos;
        }
        return new class_2338(pos.method_10263() + Integer.signum(target.method_10263() - pos.method_10263()),
            pos.method_10264() + Integer.signum(target.method_10264() - pos.method_10264()),
            pos.method_10260() + Integer.signum(target.method_10260() - pos.method_10260()));
    }
}
