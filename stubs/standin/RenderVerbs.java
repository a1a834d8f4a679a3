/* Stand-in host driver verbs for world rendering (not part of the real host): module switches and settings,
 * wall-clock waits, and after each frame one line per render layer with the vertices the consumers received. */
package standin;

import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;
import client.mcpvp_stats.eclipse.EclipseIntegration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.class_1921;
import net.minecraft.class_4597;

public final class RenderVerbs {
    private RenderVerbs() { }

    public static void register(Map<String, Driver.Verb> verbs) {
        // module <id> on|off
        verbs.put("module", (args, text) -> {
            EclipseIntegration.repo().getModule(args[0]).setEnabled(args[1].equals("on"));
            Out.print("module", args[0] + " " + args[1]);
        });
        // set <module id> <property id> <value>: true/false, a number, 0xAARRGGBB, or an enum constant
        verbs.put("set", (args, text) -> {
            Module module = EclipseIntegration.repo().getModule(args[0]);
            String id = norm(args[1]);
            for (Property<?> p : module.getPropertyList()) {
                if (!norm(p.getId()).equals(id)) continue;
                Object old = p.getValue();
                Object value = old instanceof Boolean ? Boolean.valueOf(args[2])
                        : old instanceof Double ? Double.valueOf(args[2])
                        : old instanceof Integer ? Integer.valueOf((int) Long.parseLong(args[2].replace("0x", ""), 16))
                        : Arrays.stream(((Enum<?>) old).getDeclaringClass().getEnumConstants())
                                .filter(c -> c.name().equals(args[2])).findFirst().orElseThrow();
                @SuppressWarnings("unchecked") Property<Object> po = (Property<Object>) p;
                po.setValue(value);
                Out.print("set", args[0] + " " + p.getId() + " = " + p.getValue());
                return;
            }
            Out.print("error", "no property " + args[1] + " in " + args[0]);
        });
        // mark <text>: prints the text, to split a run's output into sections
        verbs.put("mark", (args, text) -> Out.print("mark", text));
        // sleep <ms>: lets wall-clock time pass (the effects' lifetimes are in milliseconds)
        verbs.put("sleep", (args, text) -> Thread.sleep(Long.parseLong(args[0])));
    }

    private static String norm(String s) { return s.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", ""); }

    /** After a frame: per layer, the vertex count, the bounds of the (camera-relative) positions and the distinct
     *  ARGB colours in first-seen order. */
    static void printDrawn() {
        for (Map.Entry<class_1921, List<class_4597.Vertex>> e : class_4597.class_4598.takeDrawn().entrySet()) {
            float[] lo = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE}, hi = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (class_4597.Vertex v : e.getValue()) {
                float[] p = {v.x, v.y, v.z};
                for (int i = 0; i < 3; i++) { lo[i] = Math.min(lo[i], p[i]); hi[i] = Math.max(hi[i], p[i]); }
            }
            Out.print("draw", String.format(Locale.ROOT, "%s %d vertices x %.2f..%.2f y %.2f..%.2f z %.2f..%.2f colors %s",
                    e.getKey(), e.getValue().size(), lo[0], hi[0], lo[1], hi[1], lo[2], hi[2],
                    String.join(",", e.getValue().stream().map(v -> String.format("%08x", v.color)).distinct().toList())));
        }
    }
}
