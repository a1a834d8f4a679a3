/* Stand-in for the host's class_304 (KeyBinding; not the real class): code and queued presses. */
package net.minecraft;

public class class_304 {
    private static final java.util.List<class_304> ALL = new java.util.ArrayList<>();
    private final int code;
    private int timesPressed;
    public class_304(String translationKey, class_3675.class_307 type, int code, class_304.class_11900 category) {
        this.code = code;
        ALL.add(this);
    }
    /** onKeyPressed: queues one press on every binding bound to this key code. */
    public static void method_1420(int code) {
        for (class_304 k : ALL) if (k.code == code) k.timesPressed++;
    }
    /** wasPressed: takes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
    public static final class class_11900 {
        public static class_11900 field_62556;
    }
}
