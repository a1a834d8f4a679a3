#version 330 core

// Combines the two pass results. They were drawn with alpha blending into cleared textures, so
// they hold premultiplied colour (rgb * a, a).
uniform sampler2D Shader1Texture;
uniform sampler2D Shader2Texture;
uniform sampler2D DepthTexture;
uniform int blendMode;
uniform float blendIntensity;
uniform float shader1Strength;
uniform float shader2Strength;

in vec2 texCoord;
out vec4 fragColor;

void main() {
    if (texture(DepthTexture, texCoord).r >= 1.0) { fragColor = vec4(0.0); return; }
    vec4 p1 = texture(Shader1Texture, texCoord);
    vec4 p2 = texture(Shader2Texture, texCoord);
    vec3 a = clamp((p1.a > 0.0 ? p1.rgb / p1.a : vec3(0.0)) * shader1Strength, 0.0, 1.0);
    vec3 b = clamp((p2.a > 0.0 ? p2.rgb / p2.a : vec3(0.0)) * shader2Strength, 0.0, 1.0);

    vec3 combined;
    if (blendMode == 1) combined = a + b;                                   // ADD
    else if (blendMode == 2) combined = a * b;                              // MULTIPLY
    else if (blendMode == 3) combined = 1.0 - (1.0 - a) * (1.0 - b);        // SCREEN
    else if (blendMode == 4) combined = mix(2.0 * a * b, 1.0 - 2.0 * (1.0 - a) * (1.0 - b), step(0.5, a)); // OVERLAY
    else if (blendMode == 5) combined = abs(a - b);                         // DIFFERENCE
    else combined = b;                                                      // MIX

    // blendIntensity 0 shows pass 1 alone, 1 the full combination.
    fragColor = vec4(mix(a, clamp(combined, 0.0, 1.0), blendIntensity), max(p1.a, p2.a));
}
