/* Stand-in host game loop (not part of the real host): creates the client and its window, starts the mod's client
 * entrypoints, then plays a script line by line (ticks, frames, server, commands, ...) and prints what happens. */
package standin;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_642;
import net.minecraft.class_9779;

public final class Driver {
    /** One script verb: {@code args} are the words after the verb, {@code text} the rest of the line after it. */
    @FunctionalInterface
    public interface Verb {
        void run(String[] args, String text) throws Exception;
    }

    public static final Path GAME_DIR = Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();
    public static final Map<String, Verb> VERBS = new HashMap<>();
    public static final CommandDispatcher<FabricClientCommandSource> COMMANDS = new CommandDispatcher<>();
    /** The partial tick the frames are drawn at (the host's tick counter reports it). */
    public static float tickDelta = 1.0F;
    public static final class_9779 TICK_COUNTER = ignoreFreeze -> tickDelta;
    public static class_310 client;
    private static boolean stopped;

    static {
        VERBS.put("tick", (args, text) -> {
            for (int i = args.length > 0 ? Integer.parseInt(args[0]) : 1; i > 0; i--) tick();
        });
        VERBS.put("frame", (args, text) -> {
            for (int i = args.length > 0 ? Integer.parseInt(args[0]) : 1; i > 0; i--) frame();
        });
        VERBS.put("server", (args, text) -> {
            boolean none = text.isEmpty() || text.equals("none");
            class_642 entry = none ? null : new class_642();
            if (entry != null) entry.field_3761 = text;
            client.serverEntry = entry;
            client.networkHandler = none ? null : new class_634();
            Out.print("server", none ? "none" : text);
        });
        VERBS.put("command", (args, text) -> {
            try {
                COMMANDS.execute(text, message -> Out.print("feedback", message.getString()));
            } catch (IllegalArgumentException e) {
                Out.print("error", e.getMessage());
            }
        });
        VERBS.put("stop", (args, text) -> {
            for (ClientLifecycleEvents.ClientStopping l : ClientLifecycleEvents.CLIENT_STOPPING.listeners()) l.onClientStopping(client);
            Out.print("client", "stopped");
            stopped = true;
        });
        // Each area adds its verbs here: AreaVerbs.register(VERBS);
        ShaderVerbs.register(VERBS);
        RenderVerbs.register(VERBS);
        WorldVerbs.register(VERBS);
        DiscordVerbs.register(VERBS);
        HudVerbs.register(VERBS);
        GuiVerbs.register(VERBS);
        MixinVerbs.register(VERBS);
        ChatVerbs.register(VERBS);
    }

    /** Called by standin.Main through the transforming class loader, with the client entrypoints and the mixin
     *  configs Mixin accepted. */
    public static void run(String script, List<String> entrypoints, List<String> mixinConfigs) throws Exception {
        Files.createDirectories(GAME_DIR);
        for (String config : mixinConfigs) Out.print("launcher", "mixin config " + config);
        client = new class_310(GAME_DIR.toFile());
        for (String name : entrypoints) {
            Class<?> c;
            try {
                c = Class.forName(name, true, Driver.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                Out.print("launcher", "entrypoint " + name + " not available");
                continue;
            }
            ((ClientModInitializer) c.getDeclaredConstructor().newInstance()).onInitializeClient();
            Out.print("launcher", "entrypoint " + name + " initialized");
        }
        for (ClientCommandRegistrationCallback l : ClientCommandRegistrationCallback.EVENT.listeners()) l.register(COMMANDS, null);
        try (BufferedReader in = script.equals("-")
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Path.of(script))) {
            for (String line; !stopped && (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] words = line.split(" +");
                Verb verb = VERBS.get(words[0]);
                if (verb == null) Out.print("error", "unknown verb " + words[0]);
                else verb.run(Arrays.copyOfRange(words, 1, words.length), line.substring(words[0].length()).strip());
            }
        }
        client.method_22683().close();
    }

    /** One client tick: the world's entities, then the end-of-tick handlers. */
    public static void tick() {
        if (client.field_1687 != null) client.field_1687.tickEntities();
        for (ClientTickEvents.EndTick l : ClientTickEvents.END_CLIENT_TICK.listeners()) l.onEndTick(client);
    }

    /** One frame: the game renderer, the HUD callbacks with a fresh draw context, the open screen, then the swap. */
    public static void frame() {
        client.field_1773.method_3188(TICK_COUNTER);
        for (HudRenderCallback l : HudRenderCallback.EVENT.listeners()) l.onHudRender(new class_332(), TICK_COUNTER);
        if (client.field_1755 != null) {
            class_1041 w = client.method_22683();
            client.field_1755.method_25394(new class_332(), (int) (client.field_1729.x * w.method_4486() / w.method_4480()),
                    (int) (client.field_1729.y * w.method_4502() / w.method_4507()), tickDelta);
        }
        client.method_22683().swapBuffers();
        RenderVerbs.printDrawn();
    }
}
