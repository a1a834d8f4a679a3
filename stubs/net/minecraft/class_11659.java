/* Stand-in for the host's class_11659 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_11659 {
}
