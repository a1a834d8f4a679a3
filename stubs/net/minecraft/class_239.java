/* Stand-in for the host's class_239 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;
    protected class_239(class_243 pos) { this.pos = pos; }
    public abstract class_239.class_240 method_17783();
    public enum class_240 {
        field_1333, field_1332, field_1331;
    }
}
