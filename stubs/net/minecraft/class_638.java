/* Stand-in for the host's class_638 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_638 extends class_1937 {
    public java.lang.Iterable<class_1297> method_18112() { return new java.util.ArrayList<>(); }
    public java.util.List<class_742> method_18456() { return new java.util.ArrayList<>(); }
    public class_2680 method_8320(class_2338 pos) { return null; }
    public class_3965 method_17742(class_3959 context) { return null; }
    public void method_53875(class_1297 entity) {  }
}
