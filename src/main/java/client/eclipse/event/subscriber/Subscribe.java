package client.eclipse.event.subscriber;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Denotes an {@link client.eclipse.event.EventDispatcher}
 * subscriber.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    /**
     * Gets the priority value.
     *
     * @return Listener priority.
     */
    int priority() default 0;
}
