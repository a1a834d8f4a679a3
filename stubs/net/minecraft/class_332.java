/* Stand-in for the host's class_332 (DrawContext; not the real class): draws nothing; each text, fill and item it
 * is given is printed as one line ("text: x,y aarrggbb string", "fill: x1,y1 x2,y2 aarrggbb", "item: x,y"). */
package net.minecraft;

import standin.Out;

public class class_332 {
    /** fill(x1, y1, x2, y2, color) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Out.print("fill", x1 + "," + y1 + " " + x2 + "," + y2 + " " + String.format("%08x", color));
    }
    /** drawTextWithShadow(renderer, string, x, y, color) */
    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) { text(text, x, y, color); }
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { text(text.getString(), x, y, color); }
    /** enableScissor / disableScissor: nothing is clipped here. */
    public void method_44379(int x1, int y1, int x2, int y2) {  }
    public void method_44380() {  }
    /** drawItem(stack, x, y) */
    public void method_51427(class_1799 stack, int x, int y) { Out.print("item", x + "," + y); }
    /**
     * The shadow flag is ignored here; the host draws a drop shadow when it is true.
     */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) { text(text, x, y, color); }
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { text(text.getString(), x, y, color); }
    public void method_71048() {  }

    private static void text(String text, int x, int y, int color) {
        Out.print("text", x + "," + y + " " + String.format("%08x", color) + " " + text);
    }
}
