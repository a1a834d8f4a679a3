/* Stand-in for the host's class_4599 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_4599 {
    public class_4597.class_4598 method_23000() { return null; }
}
