package client.eclipse.client;

import client.eclipse.feature.module.repository.ModuleRepository;

/**
 * Holds the Eclipse client's module repository.
 */
public final class EclipseMainClient {
    private ModuleRepository moduleRepository;
    /**
     * Created lazily by getInstance and never reset, except by setInstance.
     */
    private static EclipseMainClient instance;

    /**
     * Constructs the Eclipse client.
     */
    private EclipseMainClient() {
    }

    /**
     * Gets the module repository.
     *
     * @return {@link ModuleRepository}
     */
    public ModuleRepository getModuleRepository() {
        return this.moduleRepository;
    }

    /**
     * Sets the module repository.
     *
     * @param moduleRepository New {@link ModuleRepository}
     */
    public void setModuleRepository(ModuleRepository moduleRepository) {
        this.moduleRepository = moduleRepository;
    }

    /**
     * Gets the main client instance.
     *
     * @return {@link EclipseMainClient}
     */
    public static EclipseMainClient getInstance() {
        if (instance == null) {
            instance = new EclipseMainClient();
        }

        return instance;
    }

    /**
     * Sets the main client instance.
     */
    public static void setInstance() {
        // Replaces any existing instance with a fresh one, so a previously set module repository
        // is dropped.
        instance = new EclipseMainClient();
    }
}
