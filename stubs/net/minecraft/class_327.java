/* Stand-in for the host's class_327 (TextRenderer; not the real class): a plain width model of 6 px per character
 * (5 px glyph + 1 px spacing) and a 9 px line height. */
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public int field_2000 = 9;
    public int method_1727(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }
    public int method_30880(class_5481 text) { return method_1727(text.text()); }
    public int method_27525(class_5348 text) { return text instanceof class_2561 t ? method_1727(t.getString()) : 0; }
}
