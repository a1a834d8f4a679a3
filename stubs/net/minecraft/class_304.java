/* Stand-in for the host's class_304 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_304 {
    public class_304(String translationKey, class_3675.class_307 type, int code, class_304.class_11900 category) {}
    public boolean method_1436() { return false; }
    public static final class class_11900 {
        public static class_11900 field_62556;
    }
}
