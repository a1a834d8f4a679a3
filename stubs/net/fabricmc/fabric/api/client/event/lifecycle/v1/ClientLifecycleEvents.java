/* Stand-in for the host's ClientLifecycleEvents (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

public final class ClientLifecycleEvents {
    public static final net.fabricmc.fabric.api.event.Event<ClientLifecycleEvents.ClientStopping> CLIENT_STOPPING = new net.fabricmc.fabric.api.event.Event<>();
    public interface ClientStopping {
        void onClientStopping(net.minecraft.class_310 client);
    }
}
