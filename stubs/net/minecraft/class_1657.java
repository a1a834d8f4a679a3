/* Stand-in for the host's class_1657 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public class_1796 method_7357() { return null; }
    public float method_7261(float baseTime) { return 0; }
    public class_1661 method_31548() { return null; }
}
