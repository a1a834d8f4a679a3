/*
 * Exercises EventDispatcher with subscriber objects whose @Subscribe handlers append a name to a
 * list carried inside the dispatched record. Because dispatch hands back that same event, each
 * test reads the call order straight from it. One test covers priority order and a handler that
 * throws; the other covers a subscriber that switches delivery off and on through
 * IEventSubscriber.
 */
package client.eclipse.event;

import client.eclipse.event.subscriber.IEventSubscriber;
import client.eclipse.event.subscriber.Subscribe;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EventDispatcherTest {
    /** Each test sends its own event type, since subscriptions last for the whole run. */
    record OrderEvent(List<String> calls) {
    }

    record PauseEvent(List<String> calls) {
    }

    /**
     * Four handlers match OrderEvent: priority 10, priority -5, and two with the default priority,
     * so high must be first and low last. Failing and any sit in the middle in either order; any
     * takes Object.
     */
    public static class Ordered {
        @Subscribe(priority = -5)
        public void low(OrderEvent e) {
            e.calls().add("low");
        }

        @Subscribe
        public void failing(OrderEvent e) {
            e.calls().add("failing");
            // It records its call before throwing, so the expected four entries show the
            // dispatcher went on to the remaining handlers.
            throw new IllegalStateException("handler fault");
        }

        @Subscribe(priority = 10)
        public void high(OrderEvent e) {
            e.calls().add("high");
        }

        @Subscribe
        public void any(Object e) {
            // As an Object handler it is also called for other tests' events, so the pattern match
            // keeps it to OrderEvent.
            if (e instanceof OrderEvent o) o.calls().add("any");
        }
    }

    public static class Pausable implements IEventSubscriber {
        boolean handling = true;

        @Override
        public boolean isHandlingEvents() {
            return this.handling;
        }

        @Subscribe
        public void on(PauseEvent e) {
            e.calls().add("pausable");
        }
    }

    @Test
    void handlersRunInPriorityOrderAndAFailingOneDoesNotStopTheRest() {
        EventDispatcher.subscribe(new Ordered());
        List<String> calls = EventDispatcher.dispatch(new OrderEvent(new ArrayList<>())).calls();
        // Reflection does not promise declaration order, so only the ends of the run are fixed.
        assertEquals("high", calls.get(0));
        assertEquals("low", calls.get(3));
        assertEquals(4, calls.size());
    }

    @Test
    void aSubscriberThatStopsHandlingEventsGetsNothing() {
        Pausable pausable = new Pausable();
        EventDispatcher.subscribe(pausable);
        assertEquals(List.of("pausable"), EventDispatcher.dispatch(new PauseEvent(new ArrayList<>())).calls());
        // With handling false the dispatcher skips this subscriber and the fresh list stays empty;
        // setting it back resumes delivery on the same subscription.
        pausable.handling = false;
        assertEquals(List.of(), EventDispatcher.dispatch(new PauseEvent(new ArrayList<>())).calls());
        pausable.handling = true;
        assertEquals(List.of("pausable"), EventDispatcher.dispatch(new PauseEvent(new ArrayList<>())).calls());
    }
}
