/* Stand-in for the host's class_3417 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3417 {
    public static class_6880<class_3414> field_15015;
    public static class_3414 field_14627;
    public static class_6880<class_3414> field_14622;
    public static class_6880<class_3414> field_14793;
    public static class_3414 field_17265;
    public static class_3414 field_15219;
    public static class_6880<class_3414> field_15239;
    public static class_6880<class_3414> field_15150;
    public static class_3414 field_15115;
}
