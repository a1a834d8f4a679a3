/* Stand-in for the host's class_12075 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_12075 {
}
