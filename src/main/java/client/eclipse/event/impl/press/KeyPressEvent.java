package client.eclipse.event.impl.press;

/**
 * Event fired when a key is pressed.
 * Events of this type are fired even if the focus is on the main screen.
 */
public class KeyPressEvent extends LWJGLInteractionEvent {

    /**
     * Carries the raw key code unchanged to the base class.
     */
    public KeyPressEvent(int keyCode) {
        super(keyCode);
    }
}
