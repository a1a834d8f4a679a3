/* Stand-in for the host's class_1511 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1511 extends class_1297 {
}
