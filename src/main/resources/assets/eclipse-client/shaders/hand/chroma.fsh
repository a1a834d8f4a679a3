#version 330 core

// A rainbow that scrolls across the hand.
uniform sampler2D DepthTexture;
uniform float time;
uniform float chromaSpeed;
uniform float chromaSaturation;
uniform float chromaBrightness;

in vec2 texCoord;
out vec4 fragColor;

vec3 hsv2rgb(vec3 c) {
    vec3 p = abs(fract(c.xxx + vec3(0.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    float hue = fract(texCoord.x + texCoord.y * 0.5 - time * chromaSpeed * 0.2);
    fragColor = vec4(clamp(hsv2rgb(vec3(hue, chromaSaturation, chromaBrightness)), 0.0, 1.0), 1.0);
}
