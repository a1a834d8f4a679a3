/* Stand-in for the host's class_1839 (not the real class): only the members this mod uses. */
package net.minecraft;

public enum class_1839 {
    field_8946, field_8947, field_8949, field_8950, field_8951, field_8952, field_8953;
}
