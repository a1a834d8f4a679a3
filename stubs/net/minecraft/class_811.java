/* Stand-in for the host's class_811 (not the real class): only the members this mod uses. */
package net.minecraft;

public enum class_811 {
    field_4321, field_4322;
}
