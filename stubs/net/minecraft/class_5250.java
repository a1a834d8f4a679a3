/* Stand-in for the host's class_5250 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_5250 implements class_2561 {
    public class_5250 method_27692(class_124 formatting) { return null; }
    public class_5250 method_10852(class_2561 text) { return null; }
}
