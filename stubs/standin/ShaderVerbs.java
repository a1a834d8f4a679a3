/* Stand-in driver verbs for the hand shaders (not part of the real host): read the main framebuffer's colour
 * texture back after a frame. */
package standin;

import java.nio.ByteBuffer;
import java.util.Map;
import net.minecraft.class_10868;
import net.minecraft.class_276;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public final class ShaderVerbs {
    private ShaderVerbs() { }

    static void register(Map<String, Driver.Verb> verbs) {
        // pixel <x> <y> [<x> <y> ...]: RGBA at each point, origin top left.
        verbs.put("pixel", (args, text) -> {
            class_276 fb = Driver.client.method_1522();
            ByteBuffer rgba = read(fb);
            for (int i = 0; i + 1 < args.length; i += 2) {
                int x = Integer.parseInt(args[i]), y = Integer.parseInt(args[i + 1]);
                int at = ((fb.field_1481 - 1 - y) * fb.field_1482 + x) * 4;
                Out.print("pixel", x + " " + y + " " + (rgba.get(at) & 0xFF) + " " + (rgba.get(at + 1) & 0xFF) + " "
                        + (rgba.get(at + 2) & 0xFF) + " " + (rgba.get(at + 3) & 0xFF));
            }
        });
        // pixels: how many of the stand-in hand's pixels differ in RGB from its colour, their mean RGB, the RGB at the
        // hand's centre, and how many other pixels differ from the background colour; then the main depth texture's
        // compare mode.
        verbs.put("pixels", (args, text) -> {
            class_276 fb = Driver.client.method_1522();
            ByteBuffer rgba = read(fb);
            int[] r = fb.handRect();
            long[] sum = new long[3];
            int handChanged = 0, restChanged = 0, handTotal = 0;
            for (int y = 0; y < fb.field_1481; y++) {
                for (int x = 0; x < fb.field_1482; x++) {
                    boolean hand = x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3];
                    int at = (y * fb.field_1482 + x) * 4;
                    int rgb = (rgba.get(at) & 0xFF) << 16 | (rgba.get(at + 1) & 0xFF) << 8 | rgba.get(at + 2) & 0xFF;
                    boolean changed = rgb != ((hand ? class_276.HAND_COLOR : class_276.BACKGROUND_COLOR) & 0xFFFFFF);
                    if (!hand) {
                        if (changed) restChanged++;
                        continue;
                    }
                    handTotal++;
                    if (changed) handChanged++;
                    for (int c = 0; c < 3; c++) sum[c] += rgba.get(at + c) & 0xFF;
                }
            }
            int restTotal = fb.field_1482 * fb.field_1481 - handTotal;
            int centre = ((r[1] + r[3] / 2) * fb.field_1482 + r[0] + r[2] / 2) * 4;
            Out.print("pixels", "hand " + handChanged + "/" + handTotal + " changed, mean " + sum[0] / handTotal + " "
                    + sum[1] / handTotal + " " + sum[2] / handTotal + ", centre " + (rgba.get(centre) & 0xFF) + " "
                    + (rgba.get(centre + 1) & 0xFF) + " " + (rgba.get(centre + 2) & 0xFF) + "; rest " + restChanged + "/" + restTotal + " changed");
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, ((class_10868) fb.method_30278()).method_68427());
            Out.print("depth", "compare mode " + GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE));
        });
    }

    private static ByteBuffer read(class_276 fb) {
        ByteBuffer rgba = BufferUtils.createByteBuffer(fb.field_1482 * fb.field_1481 * 4);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, ((class_10868) fb.method_30277()).method_68427());
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgba);
        return rgba;
    }
}
