/* Stand-in for the host's class_1297 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    /** Stand-in state: the driver and the game set these; the getters return them. */
    public class_1937 world;
    public String name = "entity";
    public double x, y, z;
    public float yaw, pitch;
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean onGround, sprinting, removed;
    public float width = 0.6F, height = 1.8F, eyeHeight = 1.62F;
    public float field_6004;
    public double field_6017;
    public int field_6012;

    protected class_1297(class_1937 world) { this.world = world; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_5628() { return id; }
    public boolean method_5805() { return !removed; }
    public class_238 method_5829() { return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public class_243 method_73189() { return new class_243(x, y, z); }
    /** Lerped position; the stand-in keeps no previous position, so it is the current one. */
    public class_243 method_30950(float tickDelta) { return method_73189(); }
    public class_1937 method_73183() { return world; }
    public double method_5858(class_1297 entity) { double dx = x - entity.x, dy = y - entity.y, dz = z - entity.z; return dx * dx + dy * dy + dz * dz; }
    /**
     * This stub only prints the sound, its volume and its pitch; the game's entity plays the sound
     * in its world at the entity's position.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) { standin.Out.print("sound", sound + " " + volume + " " + pitch); }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public float method_5791() { return 0; }
    public void method_5847(float headYaw) {  }
    public void method_5636(float bodyYaw) {  }
    public float method_73188() { return 0; }
    public float method_36455() { return pitch; }
    public float method_36454() { return yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5719(class_1297 entity) { x = entity.x; y = entity.y; z = entity.z; yaw = entity.yaw; pitch = field_6004 = entity.pitch; }
    /** Discards the entity: it is no longer alive and leaves its world's entity list. */
    public void method_31472() { removed = true; if (world instanceof class_638 w) w.removeEntity(this); }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_24828() { return onGround; }
    /**
     * This stub gives the current eye position and ignores tickDelta; the game interpolates
     * between the previous and current eye positions.
     */
    public class_243 method_5836(float tickDelta) { return method_33571(); }
    public class_243 method_5828(float tickDelta) {
        float f = pitch * 0.017453292F, g = -yaw * 0.017453292F;
        float h = class_3532.method_15362(g), i = class_3532.method_15374(g), j = class_3532.method_15362(f), k = class_3532.method_15374(f);
        return new class_243(i * j, -k, h * j);
    }
    public class_243 method_33571() { return new class_243(x, y + eyeHeight, z); }
    public float method_17681() { return width; }
    public float method_17682() { return height; }
    public float method_5751() { return eyeHeight; }
    public class_243 method_18798() { return velocity; }
    public void method_5750(class_243 velocity) { this.velocity = velocity; }
    public void method_5879(float yaw) {  }
    public boolean method_5643(class_1282 source) { return false; }
    /**
     * These four always return false in this stub, whatever the entity's surroundings or state; in
     * the game they follow the entity's real fluid contact, vehicle and game mode.
     */
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public boolean method_5765() { return false; }
    public boolean method_7325() { return false; }
    public class_8109 method_48923() { return new class_8109(); }

    /** Stand-in: one world tick of the entity (age, last rotation). */
    public void tick() { field_6012++; field_6004 = pitch; }

    @Override
    public String toString() { return name + " #" + id; }
}
