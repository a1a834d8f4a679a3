#version 330 core

// Full-screen quad without vertex attributes: drawn as a TRIANGLE_FAN of 4,
// vertex 0..3 = (-1,-1), (1,-1), (1,1), (-1,1).
out vec2 texCoord;

void main() {
    vec2 pos = vec2(gl_VertexID == 1 || gl_VertexID == 2 ? 1.0 : -1.0, gl_VertexID >= 2 ? 1.0 : -1.0);
    texCoord = pos * 0.5 + 0.5;
    gl_Position = vec4(pos, 0.0, 1.0);
}
