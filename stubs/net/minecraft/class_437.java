/* Stand-in for the host's class_437 (Screen; not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_437 {
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    protected class_437(class_2561 title) {}
    protected void method_25426() {  }
    /**
     * False here; the host's default returns true, so its screens pause singleplayer.
     */
    public boolean method_25421() { return false; }
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {  }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {  }
    /** close(): the host's default leaves the screen. */
    public void method_25419() { field_22787.method_1507(null); }
    public void method_25432() {  }
    public boolean method_25402(class_11909 click, boolean doubled) { return false; }
    /** keyPressed: as in the host, Escape (256) closes the screen. */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() != 256) return false;
        method_25419();
        return true;
    }
    public boolean method_25400(class_11905 input) { return false; }
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) { return false; }
    public boolean method_25406(class_11909 click) { return false; }
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }
}
