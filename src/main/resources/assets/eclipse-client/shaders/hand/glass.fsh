#version 330 core

// Frosted glass: the hand shows a blurred, brightened copy of the frame, optionally wobbled
// (distortion) and with split colour channels (chromatic).
uniform sampler2D ColorTexture;
uniform sampler2D DepthTexture;
uniform float time;
uniform vec2 resolution;
uniform float blurSize;
uniform float quality;
uniform float direction;
uniform float refraction;
uniform float brightness;
uniform bool enableChromatic;
uniform bool enableDistortion;
uniform bool hideHand;
uniform float backgroundBlur;

in vec2 texCoord;
out vec4 fragColor;

vec3 sampleFrame(vec2 uv, vec2 px) {
    if (!enableChromatic) return texture(ColorTexture, uv).rgb;
    return vec3(texture(ColorTexture, uv + px * 2.0).r, texture(ColorTexture, uv).g, texture(ColorTexture, uv - px * 2.0).b);
}

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    vec2 px = 1.0 / resolution;
    vec2 uv = texCoord;
    if (enableDistortion) uv += sin(texCoord.yx * 40.0 + time) * refraction * 4.0 * px;

    // hideHand: only samples that land beside the hand count, taken out to backgroundBlur percent
    // of the screen width, so the hand shows what surrounds it. Otherwise blurSize pixels.
    float radius = hideHand ? backgroundBlur * 0.01 * resolution.x : blurSize;
    int directions = int(clamp(direction, 1.0, 64.0));
    int steps = int(clamp(quality, 1.0, 16.0));
    vec3 sum = hideHand ? vec3(0.0) : sampleFrame(uv, px);
    float count = hideHand ? 0.0 : 1.0;
    for (int d = 0; d < directions; d++) {
        float a = 6.2831853 * float(d) / float(directions);
        for (int s = 1; s <= steps; s++) {
            vec2 p = uv + vec2(cos(a), sin(a)) * radius * float(s) / float(steps) * px;
            if (hideHand && texture(DepthTexture, p).r < 1.0) continue;
            sum += sampleFrame(p, px);
            count += 1.0;
        }
    }
    // With hideHand and nothing beside the hand in reach, the pixel is left as it was.
    if (count == 0.0) { fragColor = vec4(0.0); return; }
    fragColor = vec4(clamp(sum / count * brightness, 0.0, 1.0), 1.0);
}
