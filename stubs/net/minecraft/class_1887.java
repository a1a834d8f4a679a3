/* Stand-in for the host's class_1887 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_1887 {
}
