package client.eclipse.client;

import java.io.File;

import net.minecraft.class_310;

/**
 * Fixed constants.
 */
public final class Constants {
    /**
     * Basic access to the Minecraft client.
     */
    public static final class_310 mc;

    /**
     * The directory used to store Eclipse-related files.
     */
    public static final File DIRECTORY;

    // static initializer
    static {
        // Resolved once when the class is first loaded, so the client instance must already exist
        // by then.
        mc = class_310.method_1551();
        // The trailing separator has no effect on the resulting path.
        DIRECTORY = new File(Constants.mc.field_1697, "eclipse" + File.separator);
    }

    /**
     * Utility class preventing the creation of any instances.
     */
    private Constants() {
    }
}
