/*
 * A client-side player entity built from a world and a game profile, with one added method that
 * turns shield blocking on or off by setting or clearing two entity flags.
 */
package client.eclipse.feature.runtime;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1268;
import net.minecraft.class_638;
import net.minecraft.class_745;

public final class LocalFakePlayerEntity extends class_745 {

    public LocalFakePlayerEntity(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    public void setShieldBlocking(class_1268 hand, boolean blocking) {
        if (blocking && hand != null) {
            this.method_6019(hand);
            this.method_6085(1, true);
            this.method_6085(2, hand == class_1268.field_5810);
        } else {
            this.method_6075();
            this.method_6021();
            this.method_6085(1, false);
            this.method_6085(2, false);
        }
    }
}
