/* Stand-in host output: every effect the host shows (feedback, chat sent, screens, drawn text, ...) is one stdout line. */
package standin;

public final class Out {
    private Out() { }

    /** Prints one line {@code kind: text}. */
    public static synchronized void print(String kind, String text) {
        System.out.println(kind + ": " + text);
        System.out.flush();
    }
}
