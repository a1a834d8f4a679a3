/*
 * Tests a JSON config store tied to a game directory. Each test gets a fresh temp directory
 * through a system property set before the store is built, so the store resolves its file to
 * config/test-mod.json under that directory. The tests cover four cases: defaults written when the
 * file is absent, a save and load round trip between two stores, unparsable JSON moved to a .bak
 * file and replaced by the defaults, and an empty file leaving the loaded instance as it was.
 */
package client.mcpvp_stats.config;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModConfigStoreTest {
    @TempDir
    Path gameDir;
    private Path file;
    private ModConfigStore store;

    @BeforeEach
    void setUp() {
        // The stand-in FabricLoader puts the config dir under this game dir.
        System.setProperty("standin.gameDir", this.gameDir.toString());
        // The store is built with id "test-mod", and the tests expect it to read and write this
        // file.
        this.file = this.gameDir.resolve("config/test-mod.json");
        this.store = new ModConfigStore("test-mod");
    }

    @Test
    void aMissingFileGetsTheDefaultsWritten() throws Exception {
        this.store.load();
        assertTrue(Files.readString(this.file).contains("\"hudX\": 12"));
    }

    @Test
    void savedValuesLoadAndBrokenJsonIsKeptAsBakAndReplacedByTheDefaults() throws Exception {
        this.store.get().hudX = 40;
        this.store.save();
        ModConfigStore other = new ModConfigStore("test-mod");
        other.load();
        assertEquals(40, other.get().hudX);

        // A truncated object fails to parse, so load falls back to the default hudX of 12,
        // rewrites the file and keeps the broken text in test-mod.json.bak.
        Files.writeString(this.file, "{\"hudX\": ");
        other.load();
        assertEquals(12, other.get().hudX);
        assertTrue(Files.readString(this.file).contains("\"hudX\": 12"));
        assertEquals("{\"hudX\": ", Files.readString(this.gameDir.resolve("config/test-mod.json.bak")));
    }

    @Test
    void anEmptyFileKeepsTheCurrentConfig() throws Exception {
        ModConfig current = this.store.get();
        current.hudX = 40;
        Files.createDirectories(this.file.getParent());
        Files.writeString(this.file, "");
        // An empty file is not treated as broken: the same instance stays, with its unsaved hudX
        // of 40.
        this.store.load();
        assertSame(current, this.store.get());
        assertEquals(40, this.store.get().hudX);
        // A new load of a valid file swaps in a new instance.
        this.store.save();
        this.store.load();
        assertNotSame(current, this.store.get());
    }
}
