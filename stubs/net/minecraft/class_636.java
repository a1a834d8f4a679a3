/* Stand-in for the host's class_636 (not the real class): an attack is printed and restarts the
 * attacker's cooldown. */
package net.minecraft;

public class class_636 {
    public void method_2918(class_1657 player, class_1297 target) {
        standin.Out.print("attack", player + " -> " + target);
        player.method_7350();
    }
}
