#version 330 core

// Rising smoke in smokeColor over the hand.
uniform sampler2D ColorTexture;
uniform sampler2D DepthTexture;
uniform float time;
uniform vec2 resolution;
uniform vec3 smokeColor;
uniform float smokeIntensity;
uniform float smokeSpeed;

in vec2 texCoord;
out vec4 fragColor;

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453);
}

float noise(vec2 p) {
    vec2 i = floor(p);
    vec2 f = fract(p);
    f = f * f * (3.0 - 2.0 * f);
    return mix(mix(hash(i), hash(i + vec2(1.0, 0.0)), f.x),
               mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), f.x), f.y);
}

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    vec2 p = gl_FragCoord.xy / resolution.y * 6.0 - vec2(0.0, time * smokeSpeed);
    // Three octaves of value noise.
    float n = noise(p) * 0.5 + noise(p * 2.0) * 0.3 + noise(p * 4.0) * 0.2;
    float amount = clamp(smokeIntensity * (0.5 + n), 0.0, 1.0);
    vec3 hand = texture(ColorTexture, texCoord).rgb;
    fragColor = vec4(mix(hand, smokeColor, amount), 1.0);
}
