/* Stand-in for the host's class_265 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_265 {
    private final java.util.List<class_238> boxes;
    public class_265(java.util.List<class_238> boxes) { this.boxes = boxes; }
    public boolean method_1110() { return boxes.isEmpty(); }
    public java.util.List<class_238> method_1090() { return boxes; }
}
