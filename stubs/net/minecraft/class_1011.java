/* Stand-in for the host's class_1011 (NativeImage; not the real class): decodes the PNG for its size. */
package net.minecraft;

public final class class_1011 {
    private final int width, height;
    private class_1011(int width, int height) { this.width = width; this.height = height; }
    public static class_1011 method_4309(java.io.InputStream stream) throws java.io.IOException {
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(stream);
        if (img == null) throw new java.io.IOException("Bad image");
        return new class_1011(img.getWidth(), img.getHeight());
    }
    public int method_4307() { return width; }
    public int method_4323() { return height; }
}
