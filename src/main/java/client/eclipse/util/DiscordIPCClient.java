package client.eclipse.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Talks to the local Discord client over its IPC socket to show rich presence.
 * Each frame is a little-endian opcode and length followed by UTF-8 JSON.
 */
public final class DiscordIPCClient {
    /**
     * System property holding the Discord application id; without it nothing connects.
     */
    public static final String CLIENT_ID_PROPERTY = "eclipse.discord.clientId";
    private static final int OP_HANDSHAKE = 0, OP_FRAME = 1, OP_CLOSE = 2, OP_PING = 3, OP_PONG = 4;
    /**
     * The runtime calls connect() every tick while disconnected, so attempts are spaced here.
     */
    private static final long RETRY_MILLIS = 3000;

    private final BlockingQueue<JsonObject> replies = new LinkedBlockingQueue<>();
    private SocketChannel channel;
    private volatile boolean connected;
    private long nextAttempt;

    /**
     * Connects and waits for Discord's READY. Does nothing when already connected, when no
     * application id is set, or within a few seconds of the last failed attempt.
     *
     * @return Whether it is connected
     */
    public boolean connect() {
        String clientId = System.getProperty(CLIENT_ID_PROPERTY, "");
        // Returns the current state early, so a connected client never rescans.
        if (connected || clientId.isBlank() || System.currentTimeMillis() < nextAttempt) return connected;
        // Set before the scan, so a failed scan also waits RETRY_MILLIS before the next one.
        nextAttempt = System.currentTimeMillis() + RETRY_MILLIS;
        // A socket Discord closed on its side is released before trying again.
        disconnect();
        // Directories are tried in this order; the first socket that reaches READY wins, and unset
        // variables are skipped.
        for (String base : new String[] {System.getenv("XDG_RUNTIME_DIR"), System.getenv("TMPDIR"), System.getenv("TMP"), System.getenv("TEMP"), System.getProperty("java.io.tmpdir")}) {
            if (base == null) continue;
            // The empty entry is the directory itself; the other two are where sandboxed installs
            // put the socket.
            for (String sub : new String[] {"", "app/com.discordapp.Discord", "snap.discord"}) {
                // Socket numbers 0 to 9 are tried from lowest to highest.
                for (int i = 0; i < 10; i++) {
                    Path socket = Path.of(base, sub, "discord-ipc-" + i);
                    if (Files.exists(socket) && open(socket, clientId)) return true;
                }
            }
        }
        return false;
    }

    private boolean open(Path socket, String clientId) {
        try {
            SocketChannel open = SocketChannel.open(StandardProtocolFamily.UNIX);
            // Stored before connecting, so the disconnect below also closes a socket that failed
            // to connect.
            channel = open;
            open.connect(UnixDomainSocketAddress.of(socket));
            // Drops replies left over from a previous connection, so the READY check only sees
            // this handshake.
            replies.clear();
            // Set before the reader starts, so a reader that fails at once can clear the flag
            // without being overwritten.
            connected = true;
            // The reader keeps its own channel reference; after a reconnect, the old reader cannot
            // clear the new connection's state.
            Thread reader = new Thread(() -> readLoop(open), "Discord IPC reader");
            reader.setDaemon(true);
            reader.start();
            JsonObject handshake = new JsonObject();
            handshake.addProperty("v", 1);
            handshake.addProperty("client_id", clientId);
            write(OP_HANDSHAKE, handshake);
            // The first reply must be READY within 2 s; no reply or any other event counts as
            // failure.
            JsonObject ready = replies.poll(2, TimeUnit.SECONDS);
            if (ready != null && "READY".equals(string(ready, "evt"))) return true;
        } catch (IOException | InterruptedException ignored) {
        }
        // Reached on timeout, a wrong reply or an I/O error; the socket is closed so the next
        // attempt starts fresh.
        disconnect();
        return false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends SET_ACTIVITY; a start of 0 leaves the timestamps out.
     */
    public void setActivity(String details, String state, long startMillis, String imageKey, String imageText) {
        JsonObject activity = new JsonObject();
        activity.addProperty("details", details);
        activity.addProperty("state", state);
        if (startMillis != 0) {
            JsonObject timestamps = new JsonObject();
            timestamps.addProperty("start", startMillis);
            activity.add("timestamps", timestamps);
        }
        JsonObject assets = new JsonObject();
        assets.addProperty("large_image", imageKey);
        assets.addProperty("large_text", imageText);
        activity.add("assets", assets);
        sendActivity(activity);
    }

    /**
     * Sends SET_ACTIVITY without an activity, which clears it.
     */
    public void clearActivity() {
        sendActivity(null);
    }

    private void sendActivity(JsonObject activity) {
        if (!connected) return;
        JsonObject args = new JsonObject();
        args.addProperty("pid", ProcessHandle.current().pid());
        if (activity != null) args.add("activity", activity);
        JsonObject command = new JsonObject();
        command.addProperty("cmd", "SET_ACTIVITY");
        command.add("args", args);
        // A fresh nonce for each command.
        command.addProperty("nonce", UUID.randomUUID().toString());
        try {
            write(OP_FRAME, command);
            // Waits for Discord's answer, so replies never pile up.
            replies.poll(2, TimeUnit.SECONDS);
        } catch (IOException | InterruptedException e) {
            disconnect();
        }
    }

    /**
     * Sends CLOSE if connected, then closes the socket. Safe when not connected.
     */
    public void disconnect() {
        // The field is taken and cleared first, so a repeated call returns at once and the old
        // reader no longer matches channel.
        SocketChannel open = channel;
        channel = null;
        if (open == null) return;
        try {
            if (connected) write(open, OP_CLOSE, new JsonObject());
        } catch (IOException ignored) {
        }
        connected = false;
        try {
            open.close();
        } catch (IOException ignored) {
        }
    }

    private void write(int opcode, JsonObject payload) throws IOException {
        SocketChannel open = channel;
        if (open == null) throw new IOException("not connected");
        write(open, opcode, payload);
    }

    private static void write(SocketChannel open, int opcode, JsonObject payload) throws IOException {
        byte[] json = payload.toString().getBytes(StandardCharsets.UTF_8);
        // An 8-byte header holds the opcode and the JSON length as 32-bit ints. Example: 20 bytes
        // of JSON make a 28-byte frame.
        ByteBuffer frame = ByteBuffer.allocate(8 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(opcode).putInt(json.length).put(json).flip();
        // The caller's frames and the reader's PONG share the socket, and this lock keeps their
        // frames from interleaving. The loop covers partial writes.
        synchronized (open) {
            while (frame.hasRemaining()) open.write(frame);
        }
    }

    /**
     * Reads frames until the socket fails or closes: answers PING, queues the rest as replies.
     * A read failure marks the client disconnected.
     */
    private void readLoop(SocketChannel open) {
        try {
            while (open.isOpen()) {
                ByteBuffer header = readFully(open, 8);
                int opcode = header.getInt();
                String json = StandardCharsets.UTF_8.decode(readFully(open, header.getInt())).toString();
                // A PING is answered with its own payload.
                if (opcode == OP_PING) write(open, OP_PONG, JsonParser.parseString(json).getAsJsonObject());
                else if (opcode == OP_CLOSE) break;
                else replies.offer(JsonParser.parseString(json).getAsJsonObject());
            }
        } catch (IOException | RuntimeException ignored) {
        }
        // Only the reader of the current channel clears connected.
        if (channel == open) connected = false;
    }

    private static ByteBuffer readFully(SocketChannel open, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // A negative count means end of stream; a zero length returns an empty buffer at once.
            if (open.read(buffer) < 0) throw new IOException("closed");
        }
        return buffer.flip();
    }

    private static String string(JsonObject object, String key) {
        // Null for a missing or non-primitive key, which the READY check treats as a mismatch.
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : null;
    }
}
