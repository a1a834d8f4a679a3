package client.eclipse.feature.module;

import client.eclipse.feature.module.property.impl.BooleanProperty;
import client.eclipse.feature.module.property.impl.ColorProperty;
import client.eclipse.feature.module.property.impl.NumberProperty;

/**
 * A simple module implemented by the client.
 */
public final class SimpleModule extends Module {

    /**
     * Constructs a simple module.
     *
     * @param name           Name of the module
     * @param description    Description of the module
     * @param category       Category the module belongs to
     * @param visualsSegment The {@link VisualsSegment} of the module
     * @param subTab         Subtab the module is listed under
     */
    public SimpleModule(String name, String description, ModuleCategory category, String subTab, VisualsSegment visualsSegment) {
        super(name, description, category, subTab, visualsSegment);
        // Every simple module gets these four properties in this order. Scale runs from 0.5 to 2.0
        // in steps of 0.05, alpha from 0 to 1 in steps of 0.01, and the color defaults to -1,
        // which has every bit set.
        this.addProperties(
                new BooleanProperty("Draw", true),
                new NumberProperty("Scale", 1.0, 0.5, 2.0, 0.05),
                new NumberProperty("Alpha", 1.0, 0.0, 1.0, 0.01),
                new ColorProperty("Color", -1)
        );
    }
}
