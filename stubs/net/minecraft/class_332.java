/* Stand-in for the host's class_332 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {  }
    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {  }
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {  }
    public void method_44379(int x1, int y1, int x2, int y2) {  }
    public void method_44380() {  }
    public void method_51427(class_1799 stack, int x, int y) {  }
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {  }
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {  }
    public void method_71048() {  }
}
