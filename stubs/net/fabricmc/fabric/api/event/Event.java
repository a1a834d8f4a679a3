/* Stand-in for the host's Event (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.event;

public class Event<T> {
    private final java.util.List<T> listeners = new java.util.ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** Stand-in only: the registered listeners in order, for the driver to invoke. */
    public java.util.List<T> listeners() { return java.util.List.copyOf(listeners); }
}
