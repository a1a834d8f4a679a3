/*
 * Lets the user move the stats and target HUD boxes with the left mouse button while chat is open,
 * and is called once per frame. Press and release are found by comparing the button with its state
 * from the previous call. A press picks a box by hit-testing each overlay's last drawn bounds.
 * While the button is held, the new position is written into the shared config object, and the
 * config is saved on release. Every call also passes the chat, dragging and Ctrl state back to
 * both overlays.
 */
package client.mcpvp_stats.hud;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_408;

import org.lwjgl.glfw.GLFW;

/**
 * Lets the user drag the HUD (stats + target) around the screen while the chat screen is open.
 * Holding Ctrl snaps to the center/edges and an 8px grid.
 */
public final class HudOverlayController {
    private final HudOverlay overlay;
    private final TargetHudOverlay targetOverlay;
    private final ModConfigStore configStore;
    /**
     * Button state from the previous frame; press and release are found as changes against it.
     */
    private boolean lastLeftDown;
    private Dragging dragging = Dragging.NONE;
    /**
     * Cursor offset from the grabbed box's top-left corner at the press, so the box keeps its grip
     * point instead of jumping to the cursor.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    private enum Dragging { NONE, STATS, TARGET }

    public HudOverlayController(HudOverlay overlay, TargetHudOverlay targetOverlay, ModConfigStore configStore) {
        this.overlay = overlay;
        this.targetOverlay = targetOverlay;
        this.configStore = configStore;
    }

    public void tick(class_310 client) {
        frame(client);
    }

    public void frame(class_310 client) {
        // Closing chat ends a drag at once; coordinates already written into the config stay
        // there, but save is only reached on a release while chat is open.
        boolean chatOpen = client.field_1755 instanceof class_408;
        if (!chatOpen) {
            dragging = Dragging.NONE;
        }

        long handle = client.method_22683().method_4490();
        boolean ctrl = class_3675.method_15987(client.method_22683(), GLFW.GLFW_KEY_LEFT_CONTROL)
                || class_3675.method_15987(client.method_22683(), GLFW.GLFW_KEY_RIGHT_CONTROL);
        boolean leftDown = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

        if (chatOpen) {
            int mouseX = scaledMouseX(client);
            int mouseY = scaledMouseY(client);

            if (!lastLeftDown && leftDown) {
                dragging = Dragging.NONE;
                // Prefer the target box if the cursor is over it.
                if (targetOverlay != null) {
                    TargetHudOverlay.Bounds tb = targetOverlay.lastBounds();
                    if (tb.contains(mouseX, mouseY)) {
                        dragging = Dragging.TARGET;
                        dragOffsetX = mouseX - tb.x();
                        dragOffsetY = mouseY - tb.y();
                    }
                }
                if (dragging == Dragging.NONE) {
                    HudOverlay.Bounds bounds = overlay.lastBounds();
                    if (bounds.contains(mouseX, mouseY)) {
                        dragging = Dragging.STATS;
                        dragOffsetX = mouseX - bounds.x();
                        dragOffsetY = mouseY - bounds.y();
                    }
                }
            }

            if (dragging != Dragging.NONE && leftDown) {
                int w;
                int h;
                if (dragging == Dragging.TARGET && targetOverlay != null) {
                    TargetHudOverlay.Bounds b = targetOverlay.lastBounds();
                    w = b.w(); h = b.h();
                } else {
                    HudOverlay.Bounds b = overlay.lastBounds();
                    w = b.w(); h = b.h();
                }
                int newX = mouseX - dragOffsetX;
                int newY = mouseY - dragOffsetY;
                int sw = client.method_22683().method_4486();
                int sh = client.method_22683().method_4502();

                // Snapping runs before the range limit so the limit can pull a snapped value back
                // on screen: a right-edge snap to 380 for a 100 wide box on a 480 wide screen
                // rounds to 384, then is limited back to 380.
                if (ctrl) {
                    newX = snap(newX, w, sw);
                    newY = snap(newY, h, sh);
                }

                // The max(0, ...) keeps the upper bound from going negative when the box is wider
                // or taller than the screen.
                newX = class_3532.method_15340(newX, 0, Math.max(0, sw - w));
                newY = class_3532.method_15340(newY, 0, Math.max(0, sh - h));

                ModConfig cfg = configStore.get();
                if (dragging == Dragging.TARGET) {
                    cfg.targetHudX = newX;
                    cfg.targetHudY = newY;
                } else {
                    cfg.hudX = newX;
                    cfg.hudY = newY;
                }
            }

            if (dragging != Dragging.NONE && lastLeftDown && !leftDown) {
                dragging = Dragging.NONE;
                configStore.save();
            }
        }

        overlay.setEditState(chatOpen, dragging == Dragging.STATS, ctrl);
        if (targetOverlay != null) {
            targetOverlay.setEditState(chatOpen, dragging == Dragging.TARGET, ctrl);
        }
        // Updated even while chat is closed, so opening chat with the button already down does not
        // count as a press.
        lastLeftDown = leftDown;
    }

    /**
     * Later checks override earlier ones, so an edge snap beats the center snap, and the final
     * grid rounding can move a snapped value: size 100 on 480 gives center 190, which rounds to
     * 192.
     */
    private static int snap(int pos, int size, int max) {
        final int grid = 8;
        final int threshold = 6;
        int center = max / 2 - size / 2;
        if (Math.abs(pos - center) <= threshold) pos = center;
        if (Math.abs(pos) <= threshold) pos = 0;
        if (Math.abs((pos + size) - max) <= threshold) pos = max - size;
        return Math.round(pos / (float) grid) * grid;
    }

    /**
     * Rescales the raw cursor x by the ratio of the two window widths so it is in the same units
     * as the width used for bounds; 960 with widths 480 and 1920 gives 240.
     */
    private static int scaledMouseX(class_310 client) {
        double mx = client.field_1729.method_1603();
        return (int) Math.round(mx * client.method_22683().method_4486() / client.method_22683().method_4480());
    }

    private static int scaledMouseY(class_310 client) {
        double my = client.field_1729.method_1604();
        return (int) Math.round(my * client.method_22683().method_4502() / client.method_22683().method_4507());
    }
}
