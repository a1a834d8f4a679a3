package client.eclipse.feature.module.repository;

import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.ModuleCategory;
import client.eclipse.feature.module.UnknownModuleException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A module repository contains all registered modules and handles the retrieval of them from different data types.
 */
public final class ModuleRepository {
    private final List<Module> modules;
    /**
     * Holds one module per class; only the first registered module of each class is kept.
     */
    private final Map<Class<?>, Module> classToInstance;
    /**
     * Holds one module per id; a later module with the same id replaces the earlier one, while the
     * list keeps both.
     */
    private final Map<String, Module> idToInstance;

    private ModuleRepository() {
        this.modules = new ArrayList<>();
        this.classToInstance = new HashMap<>();
        this.idToInstance = new HashMap<>();
    }

    /**
     * Finds a module by its id.
     *
     * @param id               Id of the module
     * @param moduleConsumer   What to do whenever a module is found
     * @param exceptionHandler What to do in case the module cannot be found
     */
    public void findModule(String id,
                           Consumer<Module> moduleConsumer,
                           Consumer<UnknownModuleException> exceptionHandler) {
        try {
            // Only a missing id goes to the handler; exceptions thrown by the consumer itself
            // propagate.
            moduleConsumer.accept(this.getModule(id));
        } catch (UnknownModuleException e) {
            exceptionHandler.accept(e);
        }
    }

    /**
     * Gets a module of type {@code T} by its module class.
     *
     * @param moduleClass Module class the module belongs to
     * @return Module of type {@code T}
     * @param <T> Module class extending {@link Module}
     */
    @SuppressWarnings("unchecked")
    public <T extends Module> T getModule(Class<T> moduleClass) {
        // Matches on the exact runtime class, not subclasses, and returns null if none is
        // registered.
        return (T) this.classToInstance.get(moduleClass);
    }

    /**
     * Gets a module by its id.
     *
     * @param id Id of the module
     * @return {@link Module}
     * @throws UnknownModuleException Thrown if a module with the specified id is not found
     */
    public Module getModule(String id) throws UnknownModuleException {
        Module module = this.idToInstance.get(id);

        if (module == null) {
            throw new UnknownModuleException(id);
        } else {
            return module;
        }
    }

    /**
     * Gets an immutable view of the modules.
     *
     * @return Modules
     */
    public Collection<Module> getModules() {
        // This is a live read-only view, so later registrations through the builder still show up
        // in it.
        return Collections.unmodifiableList(this.modules);
    }

    /**
     * Gets a new list of the modules belonging to {@code category}.
     *
     * @param category {@link ModuleCategory}
     * @return Modules belonging to {@code category}
     */
    public Collection<Module> getModulesInCategory(ModuleCategory category) {
        // Builds a fresh list on each call, in registration order; it is empty when nothing
        // matches.
        List<Module> list = new ArrayList<>();
        for (Module m : this.modules) {
            if (m.getCategory() == category) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * Creates a module repository from given modules.
     *
     * @param modules Modules to compose the repository of
     * @return {@link ModuleRepository}
     */
    public static ModuleRepository fromModules(Module... modules) {
        Builder builder = ModuleRepository.builder();

        // Modules are registered in argument order, which decides which duplicate wins in each
        // map.
        for (Module m : modules) {
            builder.register(m);
        }

        return builder.build();
    }

    /**
     * Gets a module repository builder.
     *
     * @return {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Module repository builder.
     */
    public static class Builder {
        private final ModuleRepository repo;

        public Builder() {
            this.repo = new ModuleRepository();
        }

        /**
         * Registers a module.
         *
         * @param module Module to register
         * @return {@link Builder}
         */
        public Builder register(Module module) {
            this.repo.modules.add(module);
            // Uses putIfAbsent, so the first module of a class wins, while the id map below lets
            // the last one win.
            this.repo.classToInstance.putIfAbsent(module.getClass(), module);
            this.repo.idToInstance.put(module.getId(), module);
            return this;
        }

        /**
         * Builds a module repository.
         *
         * @return {@link ModuleRepository}
         */
        public ModuleRepository build() {
            // Returns the same instance each time, so registering after build still changes the
            // built repository.
            return this.repo;
        }
    }
}
