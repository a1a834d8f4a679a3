/* Stand-in for the host's class_1921 (RenderLayer; not the real class): a named layer holding its setup. */
package net.minecraft;

public class class_1921 {
    private final String name;
    private final class_12247 setup;

    protected class_1921(String name, class_12247 setup) { this.name = name; this.setup = setup; }

    /** RenderLayer.of(name, setup); the target of RenderLayerAccessor's invoker. */
    public static class_1921 method_75940(String name, class_12247 setup) { return new class_1921(name, setup); }

    @Override public String toString() { return name; }
}
