package client.eclipse.event;

/**
 * A cancellable Event.
 */
public class EventCancellable {
    /**
     * Cancellation is one way: nothing in this class clears the flag once set.
     */
    private boolean cancelled;

    /**
     * Gets whether the event has been cancelled.
     *
     * @return {@code true} if the event has been cancelled
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Marks the event as cancelled.
     */
    public void setCancelled() {
        // Calling this again has no further effect.
        this.cancelled = true;
    }
}
