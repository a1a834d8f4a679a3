/* Stand-in for the host's class_1043 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1043 extends class_1044 {
    public class_1043(java.util.function.Supplier<String> nameSupplier, class_1011 image) {}
    public void method_4524() {  }
}
