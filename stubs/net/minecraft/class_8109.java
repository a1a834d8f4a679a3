/* Stand-in for the host's class_8109 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_8109 {
    public class_1282 method_48802(class_1657 attacker) { return new class_1282("player", attacker); }
}
