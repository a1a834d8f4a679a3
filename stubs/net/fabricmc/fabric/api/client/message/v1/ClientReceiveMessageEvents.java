/* Stand-in for the host's ClientReceiveMessageEvents (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.message.v1;

public final class ClientReceiveMessageEvents {
    public static final net.fabricmc.fabric.api.event.Event<ClientReceiveMessageEvents.Game> GAME = new net.fabricmc.fabric.api.event.Event<>();
    public interface Game {
        void onReceiveGameMessage(net.minecraft.class_2561 message, boolean overlay);
    }
}
