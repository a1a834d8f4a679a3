/* Stand-in for the host's class_1937 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1937 implements class_1922 {
    /**
     * Null here; the host's world returns its registry manager.
     */
    public class_5455 method_30349() { return null; }
}
