/* Stand-in for the host's class_3298 (Resource; not the real class): one classpath resource. */
package net.minecraft;

public class class_3298 {
    private final java.net.URL url;
    public class_3298(java.net.URL url) { this.url = url; }
    public java.io.InputStream method_14482() throws java.io.IOException { return url.openStream(); }
}
