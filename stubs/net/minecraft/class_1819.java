/* Stand-in for the host's class_1819 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1819 extends class_1792 {
    public class_1819(String name) { super(name); }
}
