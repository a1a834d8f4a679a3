/* Stand-in for the host's class_320 (Session; not the real class): only the members this mod uses. The driver sets
 * the username (the launcher's --username; "Player" when not given). */
package net.minecraft;

public class class_320 {
    public String username = "Player";

    public String method_1676() { return username; }
}
