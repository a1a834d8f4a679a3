/* Stand-in for the host's class_9922 (not the real class): only named by the world render call. */
package net.minecraft;

public class class_9922 {
}
