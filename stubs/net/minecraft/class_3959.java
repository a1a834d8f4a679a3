/* Stand-in for the host's class_3959 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3959 {
    public final class_243 start, end;
    /**
     * Shape, fluid and entity arguments are dropped here; the host's raycast uses them.
     */
    public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_1297 entity) { this.start = start; this.end = end; }
    public enum class_3960 {
        field_17558;
    }
    public enum class_242 {
        field_1348;
    }
}
