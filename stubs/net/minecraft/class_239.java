/* Stand-in for the host's class_239 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_239 {
    public class_239.class_240 method_17783() { return null; }
    public enum class_240 {
        field_1333;
    }
}
