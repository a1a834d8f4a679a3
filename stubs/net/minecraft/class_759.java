/* Stand-in for the host's class_759 (not the real class): applies a plain first-person transform
 * and records the matrix each held item is rendered with. */
package net.minecraft;

import org.joml.Matrix4f;

public class class_759 {
    /** Matrix of the last item rendered, how many items were rendered and how often this class's own transform ran. */
    public Matrix4f lastTransform;
    public int renders, ownTransforms;

    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                            class_1799 item, float equipProgress, class_4587 matrices, class_11659 commands, int light) {
        // An empty hand draws nothing here; the host draws the bare arm instead.
        if (item.method_7960()) return;
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        ownTransforms++;
        matrices.method_22903();
        method_3224(matrices, arm, equipProgress);
        matrices.method_46416(0.0F, 0.0F, -swingProgress * 0.4F);
        method_3233(player, item, arm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321, matrices, commands, light);
        matrices.method_22909();
    }

    protected void method_3218(class_4587 matrices, float tickDelta, class_1306 arm, class_1799 item, class_1657 player) {
        matrices.method_46416(0.0F, -0.1F, 0.0F);
    }

    /** Equip offset: the item sits to the arm's side, lowered while it is being equipped. */
    protected void method_3224(class_4587 matrices, class_1306 arm, float equipProgress) {
        matrices.method_46416((arm == class_1306.field_6183 ? 1 : -1) * 0.56F, -0.52F + equipProgress * -0.6F, -0.72F);
    }

    public void method_3233(class_1309 entity, class_1799 stack, class_811 transformType, class_4587 matrices,
                            class_11659 commands, int light) {
        lastTransform = new Matrix4f(matrices.method_23760().method_23761());
        renders++;
    }
}
