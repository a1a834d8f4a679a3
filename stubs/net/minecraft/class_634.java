/* Stand-in for the host's class_634 (ClientPlayNetworkHandler; not the real class): only the members this mod uses.
 * A chat message sent to the server is printed as `chat-sent: <message>`. */
package net.minecraft;

public class class_634 {
    public void method_45729(String message) { standin.Out.print("chat-sent", message); }
}
