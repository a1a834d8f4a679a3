package client.eclipse.event;

import client.eclipse.event.subscriber.IEventSubscriber;
import client.eclipse.event.subscriber.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events to the {@link Subscribe} methods of subscribed objects.
 */
public final class EventDispatcher {
    /**
     * Holds strong references, because subscribers may be built only for their side effects and
     * kept nowhere else. Copy-on-write, so a handler may dispatch or subscribe while a dispatch runs.
     */
    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    /**
     * Utility class preventing the creation of any instances.
     */
    private EventDispatcher() {
    }

    /**
     * Subscribes every public {@link Subscribe} method of {@code subscriber} that takes one parameter,
     * the event type.
     *
     * @param subscriber Object holding the handlers
     */
    public static void subscribe(Object subscriber) {
        // getMethods returns public methods only, inherited ones included.
        for (Method method : subscriber.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            // Annotated methods with any other parameter count are skipped without a warning.
            if (subscribe != null && method.getParameterCount() == 1) {
                // Lets handlers of non-public classes be called too.
                method.setAccessible(true);
                // Nothing checks for duplicates. Subscribing the same object twice registers its
                // handlers twice, and they then run twice per event.
                HANDLERS.add(new Handler(subscriber, method, subscribe.priority()));
            }
        }
        // A stable sort, so handlers of equal priority keep the order they were subscribed in.
        HANDLERS.sort(Comparator.comparingInt(Handler::priority).reversed());
    }

    /**
     * Calls every handler whose parameter type accepts {@code event}, higher priority first.
     * Subscribers that are {@link IEventSubscriber}s not handling events at this moment are skipped.
     *
     * @param event Event to deliver
     * @return The event, so that callers can read what handlers did to it
     * @param <E> Event type
     */
    public static <E> E dispatch(E event) {
        // The copy-on-write list iterates a snapshot. Handlers subscribed during this dispatch do
        // not receive the current event.
        for (Handler handler : HANDLERS) {
            Object subscriber = handler.subscriber();
            // Checked at each dispatch, so a subscriber can pause and resume live.
            if (subscriber instanceof IEventSubscriber s && !s.isHandlingEvents()
                    || !handler.method().getParameterTypes()[0].isInstance(event)) {
                // && binds before ||. The handler is skipped when its subscriber is paused, or
                // when its parameter type does not accept the event; subtypes of that type are
                // accepted.
                continue;
            }
            // The event is passed to every matching handler in turn, so a change one handler makes
            // is visible to the next.
            try {
                handler.method().invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                // One failing handler does not stop the others or the caller.
                System.err.println("[Eclipse] Event handler " + handler.method() + " failed: " + e.getCause());
                // Only the handler's own exception is printed; the loop then goes on to the next
                // handler.
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                // An access failure is rethrown, which ends this dispatch and reaches the caller.
                throw new IllegalStateException(e);
            }
        }
        // Cancellation flags set by handlers are read from this return value.
        return event;
    }

    /**
     * The priority is captured when the handler is subscribed and is used only for sorting.
     */
    private record Handler(Object subscriber, Method method, int priority) {
    }
}
