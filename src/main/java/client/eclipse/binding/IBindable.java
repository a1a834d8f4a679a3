package client.eclipse.binding;

/**
 * Interface for elements that are able to be bound (such as {@link client.eclipse.feature.module.Module}).
 */
public interface IBindable {

    /**
     * Called whenever an interaction the bindable object must listen to happens.
     */
    void onBindingInteraction();
}
