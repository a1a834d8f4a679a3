/* Stand-in for the host's class_1060 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1060 {
    public void method_4616(class_2960 id, class_1044 texture) {  }
}
