/* Stand-in for the host's class_1661 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1661 {
    private static final class_1304[] ARMOR = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
    private final class_1657 player;
    /** 36 main slots (0-8 the hotbar); 36-39 are the armour (feet to head) and 40 the off hand, as on the host. */
    private final class_1799[] main = new class_1799[36];
    public int selectedSlot;

    public class_1661(class_1657 player) { this.player = player; java.util.Arrays.fill(main, class_1799.field_8037); }
    public int method_5439() { return 41; }
    public class_1799 method_5438(int slot) {
        if (slot < 36) return main[slot];
        return player.method_6118(slot == 40 ? class_1304.field_6171 : ARMOR[slot - 36]);
    }
    /** Stand-in: sets a stack by inventory index. */
    public void setStack(int slot, class_1799 stack) {
        if (slot < 36) main[slot] = stack;
        else player.method_5673(slot == 40 ? class_1304.field_6171 : ARMOR[slot - 36], stack);
    }
}
