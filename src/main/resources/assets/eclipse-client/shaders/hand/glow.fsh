#version 330 core

// Glow along the inside of the hand's outline; fillGlow also tints the whole hand.
uniform sampler2D DepthTexture;
uniform vec2 resolution;
uniform vec3 glowColor;
uniform bool fillGlow;
uniform float glowRadius;
uniform float glowPower;
uniform float glowDispersion;

in vec2 texCoord;
out vec4 fragColor;

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    // Share of 16 points on a circle (glowRadius percent of the screen height) that fall outside
    // the hand: 0 deep inside, about one half on the edge.
    vec2 radius = vec2(resolution.y / resolution.x, 1.0) * glowRadius * 0.01;
    float outside = 0.0;
    for (int i = 0; i < 16; i++) {
        float a = 6.2831853 * float(i) / 16.0;
        if (texture(DepthTexture, texCoord + vec2(cos(a), sin(a)) * radius).r >= 1.0) outside += 1.0;
    }
    // A higher dispersion spreads the glow further in from the edge.
    float glow = clamp(pow(outside / 8.0, 1.0 / max(glowDispersion, 0.01)) * glowPower, 0.0, 1.0);
    fragColor = vec4(glowColor, fillGlow ? max(glow, 0.4) : glow);
}
