/* Stand-in for the host's class_408 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_408 extends class_437 {
    class_408() { super(null); }  // stub-only
}
