/* Stand-in for the host's class_3414 (not the real class): a sound event is only its id. */
package net.minecraft;

public class class_3414 {
    public final String id;
    public class_3414(String id) { this.id = id; }
    @Override public String toString() { return id; }
}
