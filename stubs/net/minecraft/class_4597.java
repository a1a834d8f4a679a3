/* Stand-in for the host's class_4597 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);
    public static abstract class class_4598 implements class_4597 {
        public void method_22993() {  }
        public void method_22994(class_1921 layer) {  }
    }
}
