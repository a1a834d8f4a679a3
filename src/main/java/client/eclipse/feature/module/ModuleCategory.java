package client.eclipse.feature.module;

/**
 * Enum representing the categories modules are grouped in.
 */
public enum ModuleCategory {

    /**
     * Modules of the client itself.
     */
    CLIENT
}
