/* Stand-in for the host's class_5481 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_5481 {
}
