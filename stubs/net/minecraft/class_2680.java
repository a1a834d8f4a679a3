/* Stand-in for the host's class_2680 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_2680 {
    /** Stand-in: the world holds only air and one full solid block. */
    public static final class_2680 AIR = new class_2680(), SOLID = new class_2680();
    private static final class_265 EMPTY = new class_265(java.util.List.of()), CUBE = new class_265(java.util.List.of(new class_238(0, 0, 0, 1, 1, 1)));
    public boolean method_26215() { return this == AIR; }
    public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) { return this == AIR ? EMPTY : CUBE; }
}
