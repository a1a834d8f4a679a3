/* Stand-in for the host's class_9779 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
