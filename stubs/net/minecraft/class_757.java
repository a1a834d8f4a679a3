/* Stand-in for the host's class_757 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_757 {
    public class_4184 method_19418() { return null; }
}
