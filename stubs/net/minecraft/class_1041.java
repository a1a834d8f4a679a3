/* Stand-in for the host's class_1041 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_1041 {
    public int method_4495() { return 0; }
    public int method_4489() { return 0; }
    public int method_4506() { return 0; }
    public int method_4480() { return 0; }
    public int method_4507() { return 0; }
    public int method_4486() { return 0; }
    public int method_4502() { return 0; }
    public long method_4490() { return 0; }
}
