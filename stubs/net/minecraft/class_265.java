/* Stand-in for the host's class_265 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_265 {
    public boolean method_1110() { return false; }
    public java.util.List<class_238> method_1090() { return new java.util.ArrayList<>(); }
}
