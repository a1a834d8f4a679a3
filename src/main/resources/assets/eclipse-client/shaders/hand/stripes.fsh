#version 330 core

// Diagonal stripes in two colours, moving across the hand.
uniform sampler2D DepthTexture;
uniform float time;
uniform vec3 stripesColor1;
uniform vec3 stripesColor2;
uniform float stripesWidth;
uniform float stripesSpeed;

in vec2 texCoord;
out vec4 fragColor;

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    // One stripe of each colour per 2 * stripesWidth along x + y.
    float s = fract((texCoord.x + texCoord.y + time * stripesSpeed * 0.1) / (2.0 * max(stripesWidth, 0.001)));
    fragColor = vec4(s < 0.5 ? stripesColor1 : stripesColor2, 1.0);
}
