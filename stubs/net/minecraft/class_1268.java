/* Stand-in for the host's class_1268 (not the real class): only the members this mod uses. */
package net.minecraft;

public enum class_1268 {
    field_5808, field_5810;
}
