package client.eclipse.feature.module.property;

import java.util.List;

/**
 * Interface for exposing properties to the ClickGUI.
 */
public interface IPropertyListProvider {

    /**
     * Gets the list of properties.
     *
     * @return List of the properties implementing objects has
     */
    List<Property<?>> getPropertyList();
}
