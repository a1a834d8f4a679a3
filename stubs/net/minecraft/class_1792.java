/* Stand-in for the host's class_1792 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1799 method_7854() { return null; }
}
