/* Stand-in for the host's class_12247 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_12247 {
    public static class_12247.class_12248 method_75927(com.mojang.blaze3d.pipeline.RenderPipeline pipeline) { return null; }
    public static final class class_12248 {
        public class_12248 method_75937() { return null; }
        public class_12248 method_75929(int size) { return null; }
        public class_12248 method_75934(String sampler, class_2960 texture) { return null; }
        public class_12247 method_75938() { return null; }
    }
}
