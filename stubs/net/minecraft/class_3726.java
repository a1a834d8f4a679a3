/* Stand-in for the host's class_3726 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_3726 {
    static class_3726 method_16195(class_1297 entity) { return new class_3726() { }; }
}
