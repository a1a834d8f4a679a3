/* Stand-in for the host's class_3414 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3414 {
}
