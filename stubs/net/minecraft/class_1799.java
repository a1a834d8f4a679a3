/* Stand-in for the host's class_1799 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_1799 {
    public static class_1799 field_8037;
    public class_1799(class_1935 item) {}
    public class_1792 method_7909() { return null; }
    public boolean method_7960() { return false; }
    public class_1799 method_7972() { return null; }
    public int method_7947() { return 0; }
    public class_1839 method_7976() { return null; }
    public int method_7935(class_1309 user) { return 0; }
    public boolean method_57826(class_9331<?> type) { return false; }
}
