/* Stand-in for the host's class_3417 (not the real class): only the members this mod uses; each sound
 * event's id is its field name, as the real ids are not known here. */
package net.minecraft;

public class class_3417 {
    public static class_6880<class_3414> field_15015 = entry("field_15015");
    public static class_3414 field_14627 = new class_3414("field_14627");
    public static class_6880<class_3414> field_14622 = entry("field_14622");
    public static class_6880<class_3414> field_14793 = entry("field_14793");
    public static class_3414 field_17265 = new class_3414("field_17265");
    public static class_3414 field_15219 = new class_3414("field_15219");
    public static class_6880<class_3414> field_15239 = entry("field_15239");
    public static class_6880<class_3414> field_15150 = entry("field_15150");
    public static class_3414 field_15115 = new class_3414("field_15115");

    private static class_6880<class_3414> entry(String id) {
        class_3414 sound = new class_3414(id);
        return () -> sound;
    }
}
