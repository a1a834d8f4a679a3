/* Stand-in for the host's class_315 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    /** Menu background blur (host default 5); the click GUI finds it by this name through reflection. */
    private final class_7172<Integer> menuBackgroundBlurriness = new class_7172<>(5);
    public class_7172<Integer> getMenuBackgroundBlurriness() { return menuBackgroundBlurriness; }
    private final class_7172<Integer> fov = new class_7172<>(70);
    public class_7172<Integer> method_41808() { return fov; }
}
