package client.eclipse.renderer.shader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * HandShaderProgram - one linked GLSL program used by {@link HandShaderRenderer}.
 *
 * Sources are read through the game's resource manager from
 * assets/eclipse-client/shaders/&lt;group&gt;/&lt;vertexName&gt;.vsh and &lt;fragmentName&gt;.fsh.
 */
public final class HandShaderProgram {

    private int programId;
    // Locations are looked up once per name; -1 (a uniform the program does not have) is cached too.
    private final Map<String, Integer> uniformLocations = new HashMap<>();

    /**
     * Loads, compiles and links the program. Throws with the GL log if any step fails, so the
     * renderer never keeps a broken program.
     */
    public HandShaderProgram(String group, String vertexName, String fragmentName) throws IOException {
        String vertexSource = load(group + "/" + vertexName + ".vsh");
        String fragmentSource = load(group + "/" + fragmentName + ".fsh");

        int vertexShader = compile(GL20.GL_VERTEX_SHADER, vertexSource, vertexName);
        int fragmentShader;
        try {
            fragmentShader = compile(GL20.GL_FRAGMENT_SHADER, fragmentSource, fragmentName);
        } catch (IOException e) {
            GL20.glDeleteShader(vertexShader);
            throw e;
        }

        programId = GL20.glCreateProgram();
        GL20.glAttachShader(programId, vertexShader);
        GL20.glAttachShader(programId, fragmentShader);
        GL20.glLinkProgram(programId);
        // Attached shaders are only flagged here; GL frees them together with the program.
        GL20.glDeleteShader(vertexShader);
        GL20.glDeleteShader(fragmentShader);

        // The link result is read after the shaders are flagged; on failure delete() also resets
        // programId to 0.
        if (GL20.glGetProgrami(programId, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(programId);
            delete();
            throw new IOException("Failed to link hand shader " + group + "/" + fragmentName + ": " + log);
        }
    }

    private static String load(String file) throws IOException {
        String path = "shaders/" + file;
        // All sources live under the eclipse-client namespace: group "g" and vertex "v" give
        // eclipse-client:shaders/g/v.vsh.
        class_2960 id = class_2960.method_60655("eclipse-client", path);
        class_3298 resource = class_310.method_1551().method_1478().method_14486(id)
                .orElseThrow(() -> new IOException("Shader not found: eclipse-client:" + path));
        // The stream is closed by try-with-resources, and bytes are decoded as UTF-8 whatever the
        // platform charset.
        try (InputStream in = resource.method_14482()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int compile(int type, String source, String name) throws IOException {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        // A failed shader is deleted before the throw, so callers never receive an id for it.
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IOException("Failed to compile hand shader " + name + ": " + log);
        }
        return shader;
    }

    public void bind() {
        GL20.glUseProgram(programId);
    }

    public void unbind() {
        GL20.glUseProgram(0);
    }

    // The setters write to the bound program; a uniform the program does not have is ignored.
    private int location(String name) {
        // Cached per name for this programId. delete() clears the map, so no location outlives its
        // program.
        return uniformLocations.computeIfAbsent(name, n -> GL20.glGetUniformLocation(programId, n));
    }

    public void setUniform1i(String name, int v) {
        int loc = location(name);
        if (loc >= 0) GL20.glUniform1i(loc, v);
    }

    public void setUniform1f(String name, float v) {
        int loc = location(name);
        if (loc >= 0) GL20.glUniform1f(loc, v);
    }

    public void setUniform2f(String name, float x, float y) {
        int loc = location(name);
        if (loc >= 0) GL20.glUniform2f(loc, x, y);
    }

    public void setUniform3f(String name, float x, float y, float z) {
        int loc = location(name);
        if (loc >= 0) GL20.glUniform3f(loc, x, y, z);
    }

    public void setUniform4f(String name, float x, float y, float z, float w) {
        int loc = location(name);
        if (loc >= 0) GL20.glUniform4f(loc, x, y, z, w);
    }

    /** A GLSL bool is set as an int, 1 or 0. */
    public void setUniformBool(String name, boolean v) {
        setUniform1i(name, v ? 1 : 0);
    }

    /** Safe to call more than once. */
    public void delete() {
        // programId 0 marks the program as deleted, so a second call makes no GL call.
        if (programId != 0) {
            GL20.glDeleteProgram(programId);
            programId = 0;
        }
        uniformLocations.clear();
    }
}
