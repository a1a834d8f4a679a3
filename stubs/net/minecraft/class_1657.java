/* Stand-in for the host's class_1657 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public final com.mojang.authlib.GameProfile profile;
    private final class_1796 cooldowns = new class_1796();
    private final class_1661 inventory = new class_1661(this);

    protected class_1657(class_1937 world, com.mojang.authlib.GameProfile profile) {
        super(world);
        this.profile = profile;
        this.name = profile.getName();
    }
    public class_1796 method_7357() { return cooldowns; }
    /** Stand-in: ticks since the last attack; a full charge takes 12.5 ticks (the host's sword speed). */
    public int lastAttackedTicks = 100;
    public float method_7261(float baseTime) { return Math.min(1.0F, (lastAttackedTicks + baseTime) / 12.5F); }
    public void method_7350() { lastAttackedTicks = 0; }
    public class_1661 method_31548() { return inventory; }
    /** The main hand is the selected hotbar slot of the inventory. */
    @Override public class_1799 method_6118(class_1304 slot) { return slot == class_1304.field_6173 ? inventory.method_5438(inventory.selectedSlot) : super.method_6118(slot); }
    @Override public void method_5673(class_1304 slot, class_1799 stack) { if (slot == class_1304.field_6173) inventory.setStack(inventory.selectedSlot, stack); else super.method_5673(slot, stack); }
    @Override public void tick() { super.tick(); cooldowns.tick(); lastAttackedTicks++; }
}
