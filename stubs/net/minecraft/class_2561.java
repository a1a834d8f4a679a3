/* Stand-in for the host's class_2561 (Text; not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_2561 extends class_5348 {
    /** literal(string): a mutable text holding the string. */
    static class_5250 method_43470(String string) { return new class_5250(string); }
    String getString();
    class_5481 method_30937();
}
