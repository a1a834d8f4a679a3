package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {
    /** The launcher boots Mixin with the mod's config, reaches the entrypoint call, and the driver plays a script up
     *  to `stop` (the line after it is not played). */
    @Test
    void bootsAndPlaysScriptUntilStop(@TempDir Path dir) {
        String out = DriverRun.run("tick 3\nserver mcpvp.club\nframe\n# comment\n\nfly away\nserver none\nstop\nserver late\n", dir);
        assertTrue(out.contains("launcher: entrypoint client.mcpvp_stats.McpvpSessionStatsClient "), out);
        List<String> lines = out.lines().filter(l -> l.matches("(launcher: mixin config|server:|error:|client:) .*")).toList();
        assertEquals(List.of("launcher: mixin config mcpvp-session-stats.mixins.json", "server: mcpvp.club",
                "error: unknown verb fly", "server: none", "client: stopped"), lines);
    }
}
