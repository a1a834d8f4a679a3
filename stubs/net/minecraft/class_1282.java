/* Stand-in for the host's class_1282 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1282 {
    /** Stand-in: the kind of damage and who caused it. */
    public final String type;
    public final class_1297 attacker;
    public class_1282(String type, class_1297 attacker) { this.type = type; this.attacker = attacker; }
}
