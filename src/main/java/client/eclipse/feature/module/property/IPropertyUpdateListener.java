package client.eclipse.feature.module.property;

/**
 * Implementation for handling updates of properties of type {@code T}.
 * Properties modules implementing this interface have must have their
 * values update listener set in order to invoke the handler.
 */
public interface IPropertyUpdateListener<T> {

    /**
     * Called whenever a property of type {@code T} is updated in one way or another.
     *
     * @param oldValue Old value
     * @param newValue New value
     */
    void onChange(T oldValue, T newValue);
}
