/* Stand-in for the host's class_124 (not the real class): only the members this mod uses. */
package net.minecraft;

public enum class_124 {
    field_1060, field_1061, field_1063, field_1068, field_1080;
}
