package client.eclipse.feature.module;

import client.eclipse.feature.module.property.Property;

/**
 * A feature module that can be utilized for more advanced modules.
 */
public final class FeatureModule extends Module {

    /**
     * Constructs a feature module.
     *
     * @param name           Name of the module
     * @param description    Description of the module
     * @param category       Category the module belongs to
     * @param subTab         Subtab the module is listed under
     * @param visualsSegment The {@link VisualsSegment} of the module
     * @param properties     Properties associated with the module
     */
    public FeatureModule(String name, String description, ModuleCategory category, String subTab, VisualsSegment visualsSegment, Property<?>... properties) {
        // The base fields are set before any properties are added.
        super(name, description, category, subTab, visualsSegment);
        // Properties keep the order in which they are passed; an empty array adds none.
        this.addProperties(properties);
    }
}
