/* Stand-in for the host's class_1743 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1743 extends class_1792 {
    public class_1743(String name) { super(name); }
}
