#version 330 core

// Frosts the hand with snowColor and lets flakes fall over it.
uniform sampler2D ColorTexture;
uniform sampler2D DepthTexture;
uniform float time;
uniform vec2 resolution;
uniform vec3 snowColor;
uniform float snowIntensity;
uniform float snowSpeed;

in vec2 texCoord;
out vec4 fragColor;

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453);
}

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    // One flake per grid cell; the grid falls at snowSpeed and sways a little.
    vec2 uv = gl_FragCoord.xy / resolution.y * 20.0;
    uv.y += time * snowSpeed * 2.0;
    uv.x += sin(uv.y * 0.5) * 0.3;
    vec2 cell = floor(uv);
    vec2 flakePos = vec2(hash(cell), hash(cell + 7.3)) * 0.6 + 0.2;
    float flake = smoothstep(0.15, 0.0, length(fract(uv) - flakePos));
    vec3 frosted = mix(texture(ColorTexture, texCoord).rgb, snowColor, 0.3);
    fragColor = vec4(mix(frosted, snowColor, clamp(flake * snowIntensity, 0.0, 1.0)), 1.0);
}
