package client.eclipse.event.impl.press;

/**
 * Event representing interaction with a peripheral (such as a mouse or keyboard).
 */
class LWJGLInteractionEvent {
    /**
     * Immutable once constructed; key and mouse events share this single code field.
     */
    private final int interactionCode;

    /**
     * Constructs a LWJGL interaction event.
     *
     * @param interactionCode LWJGL interaction code
     */
    protected LWJGLInteractionEvent(int interactionCode) {
        // Protected, so only subclasses in this hierarchy construct it.
        this.interactionCode = interactionCode;
    }

    /**
     * Gets the LWJGL interaction code.
     *
     * @return Interaction code mapped to the Eclipse client through binds
     */
    public int getInteractionCode() {
        return this.interactionCode;
    }
}
