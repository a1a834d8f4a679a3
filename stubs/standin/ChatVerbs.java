/* Stand-in host driver verbs for chat (not part of the real host): game messages from the server, and the username
 * the client plays as. */
package standin;

import java.util.Map;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;

public final class ChatVerbs {
    private ChatVerbs() { }

    public static void register(Map<String, Driver.Verb> verbs) {
        // chat <text>: a game (system) message from the server, shown in chat and handed to the receive handlers;
        // "\n" in the text is a line break within the one message
        verbs.put("chat", (args, text) -> {
            class_2561 message = class_2561.method_43470(text.replace("\\n", "\n"));
            Out.print("chat", message.getString().replace("\n", " | "));
            for (ClientReceiveMessageEvents.Game l : ClientReceiveMessageEvents.GAME.listeners()) l.onReceiveGameMessage(message, false);
        });
        // name <username>: the session's username (the launcher's --username)
        verbs.put("name", (args, text) -> Driver.client.method_1548().username = args[0]);
    }
}
