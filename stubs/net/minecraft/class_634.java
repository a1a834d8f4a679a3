/* Stand-in for the host's class_634 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_634 {
    public void method_45729(String message) {  }
}
