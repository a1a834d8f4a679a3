/* Stand-in for the host's class_1511 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1511 extends class_1297 {
    public class_1511(class_1937 world) { super(world); name = "end_crystal"; width = height = 2.0F; }
}
