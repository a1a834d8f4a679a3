/* Stand-in for the host's class_238 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_238 {
    public final double field_1320;
    public final double field_1321;
    public final double field_1322;
    public final double field_1323;
    public final double field_1324;
    public final double field_1325;
    public class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        field_1323 = Math.min(minX, maxX); field_1322 = Math.min(minY, maxY); field_1321 = Math.min(minZ, maxZ);
        field_1320 = Math.max(minX, maxX); field_1325 = Math.max(minY, maxY); field_1324 = Math.max(minZ, maxZ);
    }
    public class_238 method_1014(double value) { return new class_238(field_1323 - value, field_1322 - value, field_1321 - value, field_1320 + value, field_1325 + value, field_1324 + value); }
    public class_238 method_989(double x, double y, double z) { return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z); }
    /** Where the segment from min to max first enters the box (slab test), or empty. */
    public java.util.Optional<class_243> method_992(class_243 min, class_243 max) {
        double[] from = {min.field_1352, min.field_1351, min.field_1350}, d = {max.field_1352 - from[0], max.field_1351 - from[1], max.field_1350 - from[2]};
        double[] lo = {field_1323, field_1322, field_1321}, hi = {field_1320, field_1325, field_1324};
        double enter = 0, exit = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) { if (from[i] < lo[i] || from[i] > hi[i]) return java.util.Optional.empty(); continue; }
            double t1 = (lo[i] - from[i]) / d[i], t2 = (hi[i] - from[i]) / d[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        // A segment that starts inside the box gives its start point here (enter stays 0); the
        // game's box tests only faces the segment enters from outside, so it returns empty.
        return enter > exit ? java.util.Optional.empty() : java.util.Optional.of(min.method_1019(max.method_1020(min).method_1021(enter)));
    }
}
