package client.eclipse.feature.module;

/**
 * Enum representing the segmentation of modules to associate them with certain processes of rendering.
 */
public enum VisualsSegment {

    /**
     * Modules related to the player.
     */
    PLAYER,

    /**
     * Modules related to elements in the world.
     */
    WORLD
}
