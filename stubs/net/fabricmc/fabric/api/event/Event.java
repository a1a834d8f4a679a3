/* Stand-in for the host's Event (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    public void register(T listener) {  }
}
