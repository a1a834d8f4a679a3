/* Stand-in for the host's class_1043 (NativeImageBackedTexture; not the real class): holds its image; upload is a no-op. */
package net.minecraft;

public class class_1043 extends class_1044 {
    private final class_1011 image;
    public class_1043(java.util.function.Supplier<String> nameSupplier, class_1011 image) { this.image = image; }
    public void method_4524() {  }
}
