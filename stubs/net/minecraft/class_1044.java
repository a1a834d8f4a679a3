/* Stand-in for the host's class_1044 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1044 {
}
