/* Stand-in for the host's class_408 (ChatScreen; not the real class): only the members this mod uses. */
package net.minecraft;

public class class_408 extends class_437 {
    public class_408(String text) { super(null); }
}
