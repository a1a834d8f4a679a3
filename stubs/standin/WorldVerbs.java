/* Stand-in host driver verbs for the world (not part of the real host): the client world, the local player, other
 * entities, their position, look, health, hurt time, equipment, the crosshair target and solid blocks. */
package standin;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;

public final class WorldVerbs {
    private static final Map<String, class_1304> SLOTS = Map.of("mainhand", class_1304.field_6173, "offhand", class_1304.field_6171,
            "head", class_1304.field_6169, "chest", class_1304.field_6174, "legs", class_1304.field_6172, "feet", class_1304.field_6166);

    private WorldVerbs() { }

    public static void register(Map<String, Driver.Verb> verbs) {
        // world: a new client world (the local player, if any, moves into it)
        verbs.put("world", (args, text) -> {
            class_638 world = new class_638();
            Out.print("world", "loaded");
            client().field_1687 = world;
            class_746 player = client().field_1724;
            if (player != null) { player.world = world; world.method_53875(player); }
        });
        // noworld: leave the world (no world, no player, no crosshair target)
        verbs.put("noworld", (args, text) -> {
            client().field_1687 = null;
            client().field_1724 = null;
            client().field_1692 = null;
            client().field_1765 = null;
            Out.print("world", "none");
        });
        // player <name> <x> <y> <z>: the local player, standing on the ground
        verbs.put("player", (args, text) -> {
            if (world() == null) return;
            if (client().field_1724 != null) client().field_1724.method_31472();
            class_746 player = new class_746(world(), profile(args[0]));
            client().field_1724 = player;
            spawn(player, args, 1);
        });
        // entity player|crystal <name> <x> <y> <z>: another player, or an end crystal
        verbs.put("entity", (args, text) -> {
            if (world() == null) return;
            class_1297 entity = args[0].equals("crystal") ? new class_1511(world()) : new class_745(world(), profile(args[1]));
            entity.name = args[1];
            spawn(entity, args, 2);
        });
        // move <name> <x> <y> <z>: falling (y going down off the ground) adds to the fall distance
        verbs.put("move", (args, text) -> {
            class_1297 e = find(args[0]);
            if (e == null) return;
            double y = Double.parseDouble(args[2]);
            if (!e.onGround && y < e.y) e.field_6017 += e.y - y;
            e.x = Double.parseDouble(args[1]);
            e.y = y;
            e.z = Double.parseDouble(args[3]);
        });
        // look <name> <yaw> <pitch>: the head and body turn with the look
        verbs.put("look", (args, text) -> {
            class_1297 e = find(args[0]);
            if (e == null) return;
            e.yaw = Float.parseFloat(args[1]);
            e.pitch = Float.parseFloat(args[2]);
            if (e instanceof class_1309 l) { l.field_6241 = e.yaw; l.bodyYaw = e.yaw; }
        });
        // ground <name> true|false: leaving the ground starts a new fall
        verbs.put("ground", (args, text) -> {
            class_1297 e = find(args[0]);
            if (e == null) return;
            e.onGround = Boolean.parseBoolean(args[1]);
            if (!e.onGround) e.field_6017 = 0;
        });
        // health <name> <h>
        verbs.put("health", (args, text) -> {
            if (find(args[0]) instanceof class_1309 l) l.method_6033(Float.parseFloat(args[1]));
        });
        // hurt <name> [ticks]: the hurt animation (hurt time), 10 ticks unless given
        verbs.put("hurt", (args, text) -> {
            if (find(args[0]) instanceof class_1309 l) l.field_6235 = l.field_6254 = args.length > 1 ? Integer.parseInt(args[1]) : 10;
        });
        // kill <name>: health 0; a living entity stays for its 20-tick death animation, others go at once
        verbs.put("kill", (args, text) -> {
            class_1297 e = find(args[0]);
            if (e instanceof class_1309 l) l.method_6033(0);
            else if (e != null) e.method_31472();
        });
        // equip <name> <slot> <item> [count]: slot = mainhand|offhand|head|chest|legs|feet or an inventory index
        // (0-8 hotbar, 9-35 main, 36-39 feet..head, 40 offhand); item air empties the slot
        verbs.put("equip", (args, text) -> {
            if (!(find(args[0]) instanceof class_1309 l)) return;
            class_1799 stack = new class_1799(class_1802.byName(args[2]), args.length > 3 ? Integer.parseInt(args[3]) : 1);
            class_1304 slot = SLOTS.get(args[1]);
            if (slot != null) l.method_5673(slot, stack);
            else if (l instanceof class_1657 p) p.method_31548().setStack(Integer.parseInt(args[1]), stack);
        });
        // use <name> [offhand]: starts using the item in that hand (a bow draws, a shield blocks)
        verbs.put("use", (args, text) -> {
            if (find(args[0]) instanceof class_1309 l) l.method_6019(args.length > 1 ? class_1268.field_5810 : class_1268.field_5808);
        });
        // aim <name> | aim <x> <y> <z> | aim none: what the crosshair is on (an entity, a block, nothing)
        verbs.put("aim", (args, text) -> {
            class_310 mc = client();
            mc.field_1692 = null;
            if (args.length == 3) {
                class_2338 pos = new class_2338(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                mc.field_1765 = new class_3965(pos.method_46558(), pos, false);
            } else if (args[0].equals("none")) {
                class_243 eye = mc.field_1724 == null ? new class_243(0, 0, 0) : mc.field_1724.method_33571();
                mc.field_1765 = new class_3965(eye, class_2338.method_49638(eye), true);
            } else if ((mc.field_1692 = find(args[0])) != null) {
                mc.field_1765 = new class_3966(mc.field_1692);
            }
        });
        // block <x> <y> <z>: a solid full block
        verbs.put("block", (args, text) -> {
            if (world() != null) world().setSolid(new class_2338(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])));
        });
        // show <name>: prints the entity's state
        verbs.put("show", (args, text) -> {
            class_1297 e = find(args[0]);
            if (e == null) return;
            StringBuilder s = new StringBuilder(e + " at " + e.method_73189() + " yaw " + e.yaw + " pitch " + e.pitch + " alive " + e.method_5805() + " velocity " + e.method_18798());
            if (e instanceof class_1309 l) {
                s.append(" head-yaw ").append(l.field_6241).append(" body-yaw ").append(l.bodyYaw).append(" health ").append(l.method_6032())
                        .append(" hurt ").append(l.field_6235).append(" using ").append(l.method_6115() ? l.method_6030() + (l.method_6058() == class_1268.field_5810 ? "/offhand" : "/mainhand") : "none")
                        .append(" blocking ").append(l.method_6039());
                for (Map.Entry<String, class_1304> slot : new java.util.TreeMap<>(SLOTS).entrySet()) s.append(' ').append(slot.getKey()).append(' ').append(l.method_6118(slot.getValue()));
            }
            Out.print("entity", s.toString());
        });
    }

    private static class_310 client() { return Driver.client; }

    /** The client's world; prints an error when there is none. */
    private static class_638 world() {
        if (client().field_1687 == null) Out.print("error", "no world");
        return client().field_1687;
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static void spawn(class_1297 entity, String[] args, int at) {
        entity.x = Double.parseDouble(args[at]);
        entity.y = Double.parseDouble(args[at + 1]);
        entity.z = Double.parseDouble(args[at + 2]);
        entity.onGround = true;
        client().field_1687.method_53875(entity);
    }

    /**
     * The entity named by a script: {@code #<id>} by entity id, otherwise by name, the local player first (the fake
     * player shares the local player's name, so it is reached by its id).
     */
    public static class_1297 find(String ref) {
        class_310 mc = client();
        if (mc.field_1724 != null && ref.equals(mc.field_1724.name)) return mc.field_1724;
        if (mc.field_1687 != null) {
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (ref.equals(e.name) || ref.equals("#" + e.method_5628())) return e;
            }
        }
        Out.print("error", "no entity " + ref);
        return null;
    }
}
