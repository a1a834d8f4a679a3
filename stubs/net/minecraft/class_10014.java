/* Stand-in for the host's class_10014 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_10014 {
    public int field_61820;
    public int field_61821;
    public float field_53328;
}
