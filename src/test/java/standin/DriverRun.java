package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** Runs the stand-in host (standin.Main) on a script in a separate JVM, the way the start command does. */
public final class DriverRun {
    private DriverRun() {
    }

    /** Plays {@code script} (fed on stdin) with {@code gameDir} as the game directory; returns stdout. stdout and
     *  stderr are also kept in {@code <gameDir>/driver-std{out,err}.txt}; a failed run shows both. */
    public static String run(String script, Path gameDir) {
        try {
            Files.createDirectories(gameDir);
            Path out = gameDir.resolve("driver-stdout.txt"), err = gameDir.resolve("driver-stderr.txt");
            // Same java binary and class path as this JVM; the game dir goes in as a system
            // property and the script on stdin.
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "-Dstandin.gameDir=" + gameDir.toAbsolutePath(),
                    "standin.Main", "-")
                    .redirectOutput(out.toFile()).redirectError(err.toFile()).start();
            // Closing stdin ends the script input; left open, the child could wait for more input
            // until the timeout.
            try (var in = p.getOutputStream()) {
                in.write(script.getBytes(StandardCharsets.UTF_8));
            }
            boolean done = p.waitFor(120, TimeUnit.SECONDS);
            // A hung child is killed and reaped before its output files are read.
            if (!done) p.destroyForcibly().waitFor();
            // exitValue is only read once the process is done; the short-circuit keeps that order.
            if (!done || p.exitValue() != 0) {
                throw new AssertionError((done ? "driver exited " + p.exitValue() : "driver timed out") + "\n"
                        + Files.readString(out) + Files.readString(err));
            }
            return Files.readString(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }
}
