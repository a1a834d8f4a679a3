/* Stand-in for the host's class_2338 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_2338 {
    private final int x, y, z;
    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    /**
     * This stub casts pos to a vector, so any other position type throws; the game reads
     * coordinates through the position interface.
     */
    public static class_2338 method_49638(class_2374 pos) { class_243 v = (class_243) pos; return new class_2338((int) Math.floor(v.field_1352), (int) Math.floor(v.field_1351), (int) Math.floor(v.field_1350)); }
    public class_2338 method_10069(int x, int y, int z) { return new class_2338(this.x + x, this.y + y, this.z + z); }
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public class_243 method_46558() { return new class_243(x + 0.5, y + 0.5, z + 0.5); }
    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
    @Override public String toString() { return x + " " + y + " " + z; }
}
