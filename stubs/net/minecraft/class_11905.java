/* Stand-in for the host's class_11905 (CharInput; not the real class): one typed code point. */
package net.minecraft;

public record class_11905(int codepoint) {
    /** isValidChar: as the host, printable characters other than the section sign. */
    public boolean method_74227() { return codepoint >= 32 && codepoint != 127 && codepoint != 167; }
    public String method_74226() { return Character.toString(codepoint); }
}
