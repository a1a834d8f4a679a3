/* Stand-in for the host's class_1799 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    public int count;

    public class_1799(class_1935 item) { this(item, 1); }
    /** Stand-in: a stack of count items. */
    public class_1799(class_1935 item, int count) { this.item = (class_1792) item; this.count = count; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count); }
    public int method_7947() { return method_7960() ? 0 : count; }
    /** Stand-in use actions: crossbow, shield, bow, golden apple; every other item has none. */
    public class_1839 method_7976() {
        return item instanceof class_1764 ? class_1839.field_8947 : item instanceof class_1819 ? class_1839.field_8949
                : item == class_1802.field_8102 ? class_1839.field_8953 : item == class_1802.field_8463 ? class_1839.field_8950 : class_1839.field_8952;
    }
    /**
     * Any item with a use action gives 72000, while on the host a golden apple gives 32.
     */
    public int method_7935(class_1309 user) { return method_7976() == class_1839.field_8952 ? 0 : 72000; }
    public boolean method_57826(class_9331<?> type) { return false; }
    @Override public String toString() { return method_7960() ? "empty" : count == 1 ? item.name : item.name + "*" + count; }
}
