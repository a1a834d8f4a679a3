/* Stand-in for the host's class_1796 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1796 {
    public boolean method_7904(class_1799 stack) { return false; }
    public void method_62835(class_1799 stack, int duration) {  }
}
