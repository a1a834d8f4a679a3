#version 330 core

// Swirling paint in three colours. color4.x is the lighting, color4.y the contrast.
uniform sampler2D DepthTexture;
uniform float time;
uniform vec2 resolution;
uniform float balatroSpeed;
uniform vec3 color1;
uniform vec3 color2;
uniform vec3 color3;
uniform vec4 color4;

in vec2 texCoord;
out vec4 fragColor;

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    float t = time * balatroSpeed;
    vec2 uv = (gl_FragCoord.xy - 0.5 * resolution) / resolution.y * 4.0;
    // Each step pushes the point along a wave of the other axis, which twists the pattern.
    for (int i = 0; i < 5; i++) {
        uv += vec2(sin(uv.y * 1.3 + t), cos(uv.x * 1.1 - t)) * 0.5;
    }
    float paint = clamp(0.5 + 0.5 * sin(length(uv) * color4.y), 0.0, 1.0);
    float swirl = clamp(0.5 + 0.5 * cos(uv.x + uv.y), 0.0, 1.0);
    vec3 col = mix(mix(color1, color2, paint), color3, swirl * 0.6);
    col *= 0.5 + 0.5 * color4.x * paint;
    fragColor = vec4(clamp(col, 0.0, 1.0), 1.0);
}
