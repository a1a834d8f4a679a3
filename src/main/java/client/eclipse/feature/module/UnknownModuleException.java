package client.eclipse.feature.module;

/**
 * Exception thrown whenever a module cannot be found by an id.
 */
public final class UnknownModuleException extends Exception {
    private final String id;

    /**
     * Constructs an unknown module exception.
     *
     * @param id The id the module is being queried by
     */
    public UnknownModuleException(String id) {
        // The id is put into the message as given, so a null id shows up as the text "null".
        super("Module with the id " + id + " could not be found.");
        this.id = id;
    }

    /**
     * Gets the id the module is being queried with.
     *
     * @return Id of the module
     */
    public String getId() {
        return this.id;
    }
}
