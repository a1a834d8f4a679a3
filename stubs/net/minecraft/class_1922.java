/* Stand-in for the host's class_1922 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_1922 {
}
