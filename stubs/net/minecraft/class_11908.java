/* Stand-in for the host's class_11908 (KeyInput; not the real class): only the members this mod uses. */
package net.minecraft;

public record class_11908(int comp_4795) {
}
