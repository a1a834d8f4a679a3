/* Stand-in for the host's class_1309 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public int field_6235;
    public int field_6254;
    public int field_6213;
    public float field_6259;
    public float field_6241;
    /** Hand swing progress (0..1), set by the driver. */
    public float field_6229;
    /** Stand-in state. */
    public float health = 20.0F, maxHealth = 20.0F, bodyYaw;
    public int livingFlags, itemUseTimeLeft;
    public class_1799 activeItem = class_1799.field_8037;
    public class_1309 attacker;
    public class_1282 lastDamageSource;
    private final java.util.EnumMap<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);

    protected class_1309(class_1937 world) { super(world); }
    public void method_6033(float health) { this.health = class_3532.method_15363(health, 0.0F, maxHealth); }
    public float method_6032() { return health; }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6030() { return activeItem; }
    /** Blocking: using an item that is a shield. */
    public boolean method_6039() { return method_6115() && activeItem.method_7909() instanceof class_1819; }
    public boolean method_6115() { return (livingFlags & 1) != 0; }
    public class_1268 method_6058() { return (livingFlags & 2) != 0 ? class_1268.field_5810 : class_1268.field_5808; }
    /**
     * Empty in this stub, so no swing starts; the game starts the hand swing animation here.
     */
    public void method_6104(class_1268 hand) {  }
    public void method_6015(class_1309 attacker) { this.attacker = attacker; }
    public void method_6019(class_1268 hand) {
        class_1799 stack = hand == class_1268.field_5810 ? method_6079() : method_6047();
        if (stack.method_7960() || method_6115()) return;
        activeItem = stack;
        // This stub uses a fixed 72000 ticks; the game takes the stack's own maximum use time,
        // which differs between items.
        itemUseTimeLeft = 72000;
        method_6085(1, true);
        method_6085(2, hand == class_1268.field_5810);
    }
    protected void method_6085(int mask, boolean value) { livingFlags = value ? livingFlags | mask : livingFlags & ~mask; }
    public void method_6075() { method_6021(); }
    public void method_6021() { activeItem = class_1799.field_8037; itemUseTimeLeft = 0; method_6085(1, false); }
    /**
     * Both return 0 in this stub; the game sums the armour attribute and reads the attribute's
     * real value.
     */
    public int method_6096() { return 0; }
    public double method_45325(class_6880<class_1320> attribute) { return 0; }
    /** Knockback as the host does it: half the velocity, pushed away from (x, z) by the strength. */
    public void method_6005(double strength, double x, double z) {
        // This stub skips the knockback resistance step; the game first scales strength by one
        // minus that attribute before this check.
        if (strength <= 0) return;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-4) return;
        class_243 v = velocity;
        velocity = new class_243(v.field_1352 / 2 - x / len * strength, onGround ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351, v.field_1350 / 2 - z / len * strength);
    }
    /** Line of sight: no solid block between the two eye positions. */
    public boolean method_6057(class_1297 entity) {
        if (entity.world != world || !(world instanceof class_638 w)) return false;
        return w.method_17742(new class_3959(method_33571(), entity.method_33571(), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1333;
    }
    public boolean method_29504() { return health <= 0.0F; }
    public boolean method_6101() { return false; }
    public class_1306 method_6068() { return class_1306.field_6183; }
    public int method_6014() { return itemUseTimeLeft; }
    @Override public boolean method_5805() { return super.method_5805() && health > 0.0F; }
    @Override public float method_5791() { return field_6241; }
    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }
    @Override public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }
    @Override public float method_73188() { return bodyYaw; }
    @Override public void method_5879(float yaw) { field_6235 = field_6254 = 10; }
    @Override public boolean method_5643(class_1282 source) { lastDamageSource = source; return method_5805(); }
    @Override public void tick() {
        super.tick();
        field_6259 = field_6241;
        if (field_6235 > 0) field_6235--;
        if (method_6115() && itemUseTimeLeft > 0) itemUseTimeLeft--;
        // A dead entity stays for a 20-tick death animation, then leaves the world.
        if (health <= 0.0F && ++field_6213 >= 20) method_31472();
    }
}
