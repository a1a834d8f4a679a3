/* Stand-in for the host's class_5250 (MutableText; not the real class): its own string, its formattings and the
 * texts appended to it. */
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String literal;
    public final java.util.List<class_124> formattings = new java.util.ArrayList<>();
    public final java.util.List<class_2561> siblings = new java.util.ArrayList<>();

    class_5250(String literal) { this.literal = literal; }

    public class_5250 method_27692(class_124 formatting) { formattings.add(formatting); return this; }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    /** The literal followed by every appended text. */
    public String getString() {
        StringBuilder sb = new StringBuilder(literal);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }
    public class_5481 method_30937() { return this::getString; }
    @Override public String toString() { return getString(); }
}
