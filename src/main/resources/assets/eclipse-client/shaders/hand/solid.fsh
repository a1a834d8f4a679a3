#version 330 core

// Fills the hand with a vertical gradient from customColor1 (bottom) to customColor2 (top).
uniform sampler2D DepthTexture;
uniform vec3 customColor1;
uniform vec3 customColor2;
uniform float effectAlpha;

in vec2 texCoord;
out vec4 fragColor;

void main() {
    // Only the hand has depth below 1 (it is drawn after the depth clear); alpha 0 keeps the rest.
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    fragColor = vec4(mix(customColor1, customColor2, texCoord.y), effectAlpha);
}
