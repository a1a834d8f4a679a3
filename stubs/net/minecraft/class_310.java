/* Stand-in for the host's class_310 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_310 {
    public static class_310 method_1551() { return null; }
    public class_746 field_1724;
    public class_638 field_1687;
    public class_757 field_1773;
    public class_437 field_1755;
    public class_315 field_1690;
    public java.io.File field_1697;
    public class_327 field_1772;
    public class_312 field_1729;
    public class_1297 field_1692;
    public class_239 field_1765;
    public void method_1507(class_437 screen) {  }
    public class_320 method_1548() { return null; }
    public class_634 method_1562() { return null; }
    public class_642 method_1558() { return null; }
    public boolean method_1542() { return false; }
    public class_1041 method_22683() { return null; }
    public class_276 method_1522() { return null; }
    public class_1060 method_1531() { return null; }
    public class_3300 method_1478() { return null; }
}
