/* Stand-in for the host's class_1921 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1921 {
}
