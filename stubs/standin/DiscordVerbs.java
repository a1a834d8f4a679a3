/* Stand-in for the Discord desktop client's local IPC socket (not the real Discord): a server on discord-ipc-N in the
 * runtime or temp directory that answers the handshake with READY and prints each activity it is sent. Driver verbs:
 * discord start|stop, and sysprop (a -D launch option given from the script). */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class DiscordVerbs {
    private static ServerSocketChannel server;
    private static Path socket;
    private static SocketChannel connection;

    private DiscordVerbs() { }

    public static void register(Map<String, Driver.Verb> verbs) {
        // discord start|stop: the stand-in Discord listens on its socket, or goes away
        verbs.put("discord", (args, text) -> {
            if (args[0].equals("start")) start();
            else stop();
        });
        // sysprop <name> <value>: a system property, as a -D option at launch would set it
        verbs.put("sysprop", (args, text) -> System.setProperty(args[0], args.length > 1 ? args[1] : ""));
    }

    private static void start() throws IOException {
        if (server != null) return;
        // The socket file goes when the run ends.
        if (socket == null) Runtime.getRuntime().addShutdownHook(new Thread(DiscordVerbs::stop));
        Path dir = null;
        for (String d : new String[] {System.getenv("XDG_RUNTIME_DIR"), System.getenv("TMPDIR"), System.getenv("TMP"), System.getenv("TEMP"), System.getProperty("java.io.tmpdir")}) {
            if (d != null && Files.isDirectory(Path.of(d))) { dir = Path.of(d); break; }
        }
        for (int i = 0; server == null && i < 10; i++) {
            Path p = dir.resolve("discord-ipc-" + i);
            if (Files.exists(p)) {
                // A socket someone answers on is taken; one nobody answers on is left over and replaced.
                try {
                    SocketChannel.open(UnixDomainSocketAddress.of(p)).close();
                    continue;
                } catch (IOException stale) {
                    Files.delete(p);
                }
            }
            server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(p));
            socket = p;
        }
        Thread t = new Thread(DiscordVerbs::serve, "stand-in Discord");
        t.setDaemon(true);
        t.start();
        Out.print("discord", "listening on " + socket.getFileName());
    }

    private static synchronized void stop() {
        if (server == null) return;
        try {
            server.close();
            if (connection != null) connection.close();
            Files.deleteIfExists(socket);
        } catch (IOException ignored) {
        }
        server = null;
        Out.print("discord", "stopped");
    }

    /** Serves one connection at a time until the server is closed (which also drops the connection). */
    private static void serve() {
        ServerSocketChannel s = server;
        while (s.isOpen()) {
            try (SocketChannel c = s.accept()) {
                connection = c;
                while (true) {
                    ByteBuffer header = read(c, 8);
                    int op = header.getInt();
                    JsonObject msg = JsonParser.parseString(StandardCharsets.UTF_8.decode(read(c, header.getInt())).toString()).getAsJsonObject();
                    if (op == 0) {
                        Out.print("discord", "handshake v " + msg.get("v") + " client_id " + msg.get("client_id").getAsString());
                        // Any client_id gets READY here; the Discord client rejects an unknown
                        // one.
                        write(c, 1, "{\"cmd\":\"DISPATCH\",\"evt\":\"READY\",\"data\":{\"v\":1,\"user\":{\"id\":\"1\",\"username\":\"standin\"}}}");
                    } else if (op == 1) {
                        JsonElement activity = msg.getAsJsonObject("args").get("activity");
                        Out.print("discord", msg.get("cmd").getAsString() + " " + (activity == null ? "none" : activity));
                        write(c, 1, "{\"cmd\":" + msg.get("cmd") + ",\"data\":" + activity + ",\"evt\":null,\"nonce\":" + msg.get("nonce") + "}");
                    } else if (op == 2) {
                        Out.print("discord", "closed");
                        break;
                    } else if (op == 3) {
                        write(c, 4, msg.toString());
                    }
                }
            } catch (IOException | RuntimeException e) {
                // The client went away; wait for the next one.
            }
        }
    }

    private static ByteBuffer read(SocketChannel c, int length) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (b.hasRemaining()) if (c.read(b) < 0) throw new IOException("closed");
        return b.flip();
    }

    private static void write(SocketChannel c, int op, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(8 + bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(op).putInt(bytes.length).put(bytes).flip();
        while (b.hasRemaining()) c.write(b);
    }
}
