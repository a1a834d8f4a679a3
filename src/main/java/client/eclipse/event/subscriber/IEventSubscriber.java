package client.eclipse.event.subscriber;

/**
 * Interface for objects which are to be subscribed to {@link client.eclipse.event.EventDispatcher}.
 */
public interface IEventSubscriber {

    /**
     * Overrideable method that controls if a module is subscribed to {@link client.eclipse.event.EventDispatcher} per-module.
     * For modules that should be paused as a default, override and return {@code false}.
     *
     * @return {@code true} if the implementing object should be enabled
     */
    default boolean isHandlingEvents() {
        // Every implementer handles events unless it overrides this method.
        return true;
    }
}
