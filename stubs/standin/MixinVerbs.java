/* Stand-in host driver verbs for the mixin targets (not part of the real host): attacks through the interaction
 * manager, the options' FOV, light options and hand swing, and the values the game renderer's last frame recorded. */
package standin;

import java.util.Locale;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_636;
import net.minecraft.class_757;
import net.minecraft.class_758;
import net.minecraft.class_765;
import net.minecraft.class_892;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class MixinVerbs {
    /** The client's interaction manager. */
    static final class_636 INTERACTION = new class_636();

    private MixinVerbs() { }

    public static void register(Map<String, Driver.Verb> verbs) {
        // attack <name>: the local player attacks the entity through the interaction manager
        verbs.put("attack", (args, text) -> {
            class_1297 target = WorldVerbs.find(args[0]);
            if (target != null) INTERACTION.method_2918(Driver.client.field_1724, target);
        });
        // fov <degrees>: the options' FOV
        verbs.put("fov", (args, text) -> Driver.client.field_1690.method_41808().setValue(Integer.parseInt(args[0])));
        // gamma <value> | skylight <0xRRGGBB>: the lightmap's gamma option and sky light colour
        verbs.put("gamma", (args, text) -> renderer().lightmap.gamma = Double.valueOf(args[0]));
        verbs.put("skylight", (args, text) -> renderer().lightmap.skyLightColor = Integer.parseInt(args[0].replace("0x", ""), 16));
        // sprint true|false: whether the local player sprints (the host widens the FOV)
        verbs.put("sprint", (args, text) -> Driver.client.field_1724.method_5728(Boolean.parseBoolean(args[0])));
        // swing <progress>: the local player's hand swing progress (0..1)
        verbs.put("swing", (args, text) -> Driver.client.field_1724.field_6229 = Float.parseFloat(args[0]));
        // host fog|light|projection|crystal|hand: what the last frame's host code computed
        verbs.put("host", (args, text) -> {
            class_757 r = renderer();
            switch (args[0]) {
                case "fog" -> {
                    class_758 f = r.fogRenderer;
                    Out.print("fog", f("color %.3f %.3f %.3f density %.3f env %.2f..%.2f render %.2f..%.2f", f.written.x, f.written.y,
                            f.written.z, f.written.w, f.envStart, f.envEnd, f.renderStart, f.renderEnd));
                }
                case "light" -> {
                    class_765 l = r.lightmap;
                    Out.print("light", f("gamma %.3f sky %.3f %.3f %.3f", l.lastGamma, l.lastSkyColor.x, l.lastSkyColor.y, l.lastSkyColor.z));
                }
                case "projection" -> Out.print("projection", f("xscale %.4f yscale %.4f fov %.2f", r.lastProjection.m00(),
                        r.lastProjection.m11(), r.lastFov));
                case "crystal" -> {
                    class_892 c = r.worldRenderer.crystalRenderer;
                    Out.print("crystal", f("light %d outline 0x%08X scale %.4f spin %.2f", c.lastLight, c.lastOutline, c.lastScale, c.lastSpin));
                }
                case "hand" -> {
                    Matrix4f m = r.heldItemRenderer.lastTransform;
                    if (m == null) { Out.print("hand", "none"); return; }
                    Vector3f t = m.getTranslation(new Vector3f()), s = m.getScale(new Vector3f());
                    Vector3f e = new Matrix4f(m).scale(1 / s.x, 1 / s.y, 1 / s.z).getEulerAnglesXYZ(new Vector3f()).mul((float) (180 / Math.PI));
                    Out.print("hand", f("renders %d own %d at %.3f %.3f %.3f rotation %.1f %.1f %.1f scale %.3f", r.heldItemRenderer.renders,
                            r.heldItemRenderer.ownTransforms, t.x, t.y, t.z, e.x, e.y, e.z, s.x));
                }
                default -> Out.print("error", "host fog|light|projection|crystal|hand");
            }
        });
    }

    private static class_757 renderer() { return Driver.client.field_1773; }

    private static String f(String format, Object... values) { return String.format(Locale.ROOT, format, values); }
}
