package client.eclipse.feature.module;

import client.eclipse.binding.IBindable;
import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.client.ModuleToggleEvent;
import client.eclipse.feature.module.property.IPropertyListProvider;
import client.eclipse.feature.module.property.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Base of every module: a named, toggleable element holding its properties.
 */
public abstract class Module implements IBindable, IPropertyListProvider {
    private final String name;
    /**
     * Derived from the name once, so it can be used as a lookup key right after construction.
     */
    private final String id;
    private final String description;
    private final ModuleCategory category;
    private final String subTab;
    private final VisualsSegment visualsSegment;
    /**
     * Kept in insertion order. ConfigManager and lookups by id walk this order, and the first
     * match wins.
     */
    private final List<Property<?>> properties = new ArrayList<>();
    /**
     * Starts false. Construction never sends a toggle event.
     */
    private boolean enabled;

    /**
     * Constructs a module.
     *
     * @param name           Name of the module
     * @param description    Description of the module
     * @param category       Category the module belongs to
     * @param subTab         Subtab the module is listed under
     * @param visualsSegment The {@link VisualsSegment} of the module, {@code null} for modules outside the Visuals subtab
     */
    protected Module(String name, String description, ModuleCategory category, String subTab, VisualsSegment visualsSegment) {
        this.name = name;
        // "Fake Player" becomes "fake_player".
        this.id = name.toLowerCase(Locale.ROOT).replace(' ', '_');
        this.description = description;
        this.category = category;
        this.subTab = subTab;
        this.visualsSegment = visualsSegment;
    }

    /**
     * Adds properties to the module.
     *
     * @param properties Properties to add, kept in the given order
     */
    protected final void addProperties(Property<?>... properties) {
        // Nothing checks for duplicates. The same property added twice is listed twice.
        Collections.addAll(this.properties, properties);
    }

    /**
     * Gets the name of the module.
     *
     * @return Name of the module
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the id of the module: its name lower-cased, with spaces turned into underscores.
     *
     * @return Id of the module
     */
    public String getId() {
        return this.id;
    }

    /**
     * Gets the category of the module.
     *
     * @return {@link ModuleCategory}
     */
    public ModuleCategory getCategory() {
        return this.category;
    }

    /**
     * Gets whether the module is enabled.
     *
     * @return {@code true} if the module is enabled
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets the toggle state of the module. The change is sent as a {@link ModuleToggleEvent}
     * and undone if a listener cancels it.
     *
     * @param enabled New toggle state
     */
    public void setEnabled(boolean enabled) {
        // An unchanged state sends no event. Loading a value equal to the current one is therefore
        // silent.
        if (this.enabled == enabled) {
            return;
        }

        // The new state is set before dispatch, so listeners read isEnabled() as the new value.
        this.enabled = enabled;
        // Listeners see the new state applied; a veto restores the old one.
        if (EventDispatcher.dispatch(new ModuleToggleEvent(this, enabled)).isCancelled()) {
            // The veto restores the field directly, with no second event for the reverted state.
            this.enabled = !enabled;
        }
    }

    /**
     * Flips the toggle state of the module.
     */
    public void toggle() {
        // Goes through setEnabled, so toggles from bindings can be vetoed as well.
        this.setEnabled(!this.enabled);
    }

    @Override
    public void onBindingInteraction() {
        this.toggle();
    }

    @Override
    public List<Property<?>> getPropertyList() {
        // A read-only view. Properties can only be added through addProperties.
        return Collections.unmodifiableList(this.properties);
    }
}
