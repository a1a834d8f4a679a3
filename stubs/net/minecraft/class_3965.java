/* Stand-in for the host's class_3965 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3965 extends class_239 {
    public class_2338 method_17777() { return null; }
}
