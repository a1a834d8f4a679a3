/* Stand-in for the host's class_5481 (OrderedText; not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_5481 {
    /** Stand-in only: the characters of this text, in order. */
    String text();
}
