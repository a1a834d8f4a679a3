/* Stand-in for the host's class_642 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_642 {
    public String field_3761;
}
