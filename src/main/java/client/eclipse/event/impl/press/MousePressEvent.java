package client.eclipse.event.impl.press;

/**
 * Event fired when a mouse key is pressed.
 */
public final class MousePressEvent extends LWJGLInteractionEvent {

    /**
     * Carries the raw mouse button code unchanged to the base class.
     */
    public MousePressEvent(int mouseKeyCode) {
        super(mouseKeyCode);
    }
}
