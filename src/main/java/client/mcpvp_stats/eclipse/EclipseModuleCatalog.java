/*
 * Builds the fixed set of client feature modules and their adjustable settings, then wraps them in
 * a ModuleRepository. createRepository calls three register methods in order, and each appends
 * FeatureModule objects to one shared list, so that list's order becomes the module order handed
 * to ModuleRepository.fromModules. Every module is built through the private factory helpers,
 * which call the property constructors directly; mode derives its list of choices from the enum of
 * its default value. Dependent settings get hideIf lambdas that call getValue on other property
 * objects, so they reflect whatever those properties hold at the moment they are called, not their
 * values at build time.
 */
package client.mcpvp_stats.eclipse;

import client.eclipse.feature.module.FeatureModule;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.ModuleCategory;
import client.eclipse.feature.module.VisualsSegment;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.BooleanProperty;
import client.eclipse.feature.module.property.impl.ColorProperty;
import client.eclipse.feature.module.property.impl.GroupProperty;
import client.eclipse.feature.module.property.impl.ModeProperty;
import client.eclipse.feature.module.property.impl.NumberProperty;
import client.eclipse.feature.module.property.impl.RangeProperty;
import client.eclipse.feature.module.property.impl.StringProperty;
import client.eclipse.feature.module.repository.ModuleRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Holds only static builders and the enums used as mode choices.
 */
public final class EclipseModuleCatalog {

    /**
     * Private so the class cannot be instantiated.
     */
    private EclipseModuleCatalog() {
    }

    /**
     * Each call constructs brand-new property and module objects, so two repositories built by
     * separate calls share no settings state. Calling the register methods in a different order
     * would change the order of modules in the resulting array.
     */
    public static ModuleRepository createRepository() {
        List<Module> modules = new ArrayList<>();
        registerVisualPlayer(modules);
        registerVisualWorld(modules);
        registerClientMisc(modules);
        // Passing a zero-length array lets toArray allocate an array of exactly the list's size
        // with the Module element type.
        return ModuleRepository.fromModules(modules.toArray(new Module[0]));
    }

    /**
     * Appends every module in the player segment, starting with Hand Shader, whose many settings
     * switch visibility based on the shader mode and dual-shader selections.
     */
    private static void registerVisualPlayer(List<Module> modules) {
        // This single-shader choice is consulted by the is* suppliers below only while dualShader
        // is false; once dual mode is on, shader1 and shader2 take over.
        ModeProperty<HandShaderMode> shaderMode = mode("Shader Mode", HandShaderMode.SOLID);
        // 双重 Shader 混合模式
        BooleanProperty dualShader = bool("Dual Shader", false);
        // hideIf's result is cast back to the concrete property type so the local variable can
        // still be read by the suppliers below. Both shader slots and the blend settings are
        // hidden unless dualShader is true.
        ModeProperty<HandShaderMode> shader1 = (ModeProperty) mode("Shader 1", HandShaderMode.SOLID)
                .hideIf(() -> !dualShader.getValue());
        ModeProperty<HandShaderMode> shader2 = (ModeProperty) mode("Shader 2", HandShaderMode.CHROMA)
                .hideIf(() -> !dualShader.getValue());
        ModeProperty<BlendMode> blendMode = (ModeProperty) mode("Blend Mode", BlendMode.MIX)
                .hideIf(() -> !dualShader.getValue());
        // Blend intensity runs from 0 to 1, while the two per-shader strengths below allow up to
        // 2.
        NumberProperty blendIntensity = (NumberProperty) num("Blend Intensity", 0.5, 0.0, 1.0, 0.01)
                .hideIf(() -> !dualShader.getValue());
        NumberProperty shader1Strength = (NumberProperty) num("Shader 1 Strength", 1.0, 0.0, 2.0, 0.05)
                .hideIf(() -> !dualShader.getValue());
        NumberProperty shader2Strength = (NumberProperty) num("Shader 2 Strength", 1.0, 0.0, 2.0, 0.05)
                .hideIf(() -> !dualShader.getValue());
        // isSolid is true in two cases: single mode with shaderMode set to SOLID, or dual mode
        // with either slot set to SOLID. For example, with dual on, shader1 SOLID and shader2
        // CHROMA, both isSolid and isChroma are true and both setting groups show. With dual off,
        // the slot values are ignored even if one of them is SOLID.
        BooleanSupplier isSolid = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.SOLID) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.SOLID || shader2.getValue() == HandShaderMode.SOLID));
        // Colors are ARGB ints, and the leading FF byte makes these defaults fully opaque.
        ColorProperty solidColor1 = (ColorProperty) color("Color 1", 0xFF6B8DD6).hideIf(() -> !isSolid.getAsBoolean());
        ColorProperty solidColor2 = (ColorProperty) color("Color 2", 0xFF8E44AD).hideIf(() -> !isSolid.getAsBoolean());
        NumberProperty effectAlpha = (NumberProperty) num("Effect Alpha", 0.85, 0.0, 1.0, 0.01).hideIf(() -> !isSolid.getAsBoolean());
        // This follows the same two-case rule as isSolid, so chroma settings appear whenever
        // CHROMA is active in single mode or in either dual slot.
        BooleanSupplier isChroma = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.CHROMA) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.CHROMA || shader2.getValue() == HandShaderMode.CHROMA));
        NumberProperty chromaSpeed = (NumberProperty) num("Chroma Speed", 1.0, 0.1, 5.0, 0.1).hideIf(() -> !isChroma.getAsBoolean());
        NumberProperty chromaSat = (NumberProperty) num("Chroma Saturation", 0.8, 0.0, 1.0, 0.01).hideIf(() -> !isChroma.getAsBoolean());
        NumberProperty chromaBright = (NumberProperty) num("Chroma Brightness", 1.0, 0.0, 1.5, 0.05).hideIf(() -> !isChroma.getAsBoolean());
        // The Balatro group exposes a speed and three colors, shown under the same
        // single-or-either-slot rule.
        BooleanSupplier isBalatro = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.BALATRO) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.BALATRO || shader2.getValue() == HandShaderMode.BALATRO));
        NumberProperty balatroSpeed = (NumberProperty) num("Balatro Speed", 1.0, 0.1, 5.0, 0.1).hideIf(() -> !isBalatro.getAsBoolean());
        ColorProperty balatroColor1 = (ColorProperty) color("Balatro Color 1", 0xFF4B0082).hideIf(() -> !isBalatro.getAsBoolean());
        ColorProperty balatroColor2 = (ColorProperty) color("Balatro Color 2", 0xFF8B0000).hideIf(() -> !isBalatro.getAsBoolean());
        ColorProperty balatroColor3 = (ColorProperty) color("Balatro Color 3", 0xFF006400).hideIf(() -> !isBalatro.getAsBoolean());
        BooleanSupplier isSmoke = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.SMOKE) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.SMOKE || shader2.getValue() == HandShaderMode.SMOKE));
        ColorProperty smokeColor = (ColorProperty) color("Smoke Color", 0xFF4488CC).hideIf(() -> !isSmoke.getAsBoolean());
        NumberProperty smokeIntensity = (NumberProperty) num("Smoke Intensity", 0.5, 0.0, 1.0, 0.01).hideIf(() -> !isSmoke.getAsBoolean());
        NumberProperty smokeSpeed = (NumberProperty) num("Smoke Speed", 1.0, 0.1, 5.0, 0.1).hideIf(() -> !isSmoke.getAsBoolean());
        // The stripe width minimum is 0.02, so the width can never reach zero.
        BooleanSupplier isStripes = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.STRIPES) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.STRIPES || shader2.getValue() == HandShaderMode.STRIPES));
        ColorProperty stripesColor1 = (ColorProperty) color("Stripes Color 1", 0xFF6B8DD6).hideIf(() -> !isStripes.getAsBoolean());
        ColorProperty stripesColor2 = (ColorProperty) color("Stripes Color 2", 0xFF8E44AD).hideIf(() -> !isStripes.getAsBoolean());
        NumberProperty stripesWidth = (NumberProperty) num("Stripes Width", 0.15, 0.02, 1.0, 0.01).hideIf(() -> !isStripes.getAsBoolean());
        NumberProperty stripesSpeed = (NumberProperty) num("Stripes Speed", 1.0, 0.1, 5.0, 0.1).hideIf(() -> !isStripes.getAsBoolean());
        // Glow is the only group that defaults a boolean to true (Fill Glow), alongside radius,
        // power, dispersion and color.
        BooleanSupplier isGlow = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.GLOW) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.GLOW || shader2.getValue() == HandShaderMode.GLOW));
        BooleanProperty fillGlow = (BooleanProperty) bool("Fill Glow", true).hideIf(() -> !isGlow.getAsBoolean());
        NumberProperty glowRadius = (NumberProperty) num("Glow Radius", 1.15, 0.1, 8.0, 0.05).hideIf(() -> !isGlow.getAsBoolean());
        NumberProperty glowPower = (NumberProperty) num("Glow Power", 1.0, 0.1, 3.0, 0.05).hideIf(() -> !isGlow.getAsBoolean());
        NumberProperty glowDispersion = (NumberProperty) num("Glow Dispersion", 1.0, 0.1, 3.0, 0.05).hideIf(() -> !isGlow.getAsBoolean());
        ColorProperty glowColor = (ColorProperty) color("Glow Color", 0xFF6B8DD6).hideIf(() -> !isGlow.getAsBoolean());

        // The Glass group has the most settings of any mode: five numbers, three toggles and a
        // separate background blur. All of them stay hidden unless GLASS is active.
        BooleanSupplier isGlass = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.GLASS) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.GLASS || shader2.getValue() == HandShaderMode.GLASS));
        NumberProperty glassBlur = (NumberProperty) num("Glass Blur", 2.0, 0.0, 12.0, 0.5).hideIf(() -> !isGlass.getAsBoolean());
        NumberProperty glassQuality = (NumberProperty) num("Glass Quality", 1.0, 0.0, 2.0, 0.1).hideIf(() -> !isGlass.getAsBoolean());
        NumberProperty glassDirection = (NumberProperty) num("Glass Direction", 16.0, 4.0, 32.0, 2.0).hideIf(() -> !isGlass.getAsBoolean());
        NumberProperty glassRefraction = (NumberProperty) num("Glass Refraction", 1.0, 0.0, 3.0, 0.1).hideIf(() -> !isGlass.getAsBoolean());
        NumberProperty glassBrightness = (NumberProperty) num("Glass Brightness", 1.2, 0.5, 2.0, 0.05).hideIf(() -> !isGlass.getAsBoolean());
        BooleanProperty glassChromatic = (BooleanProperty) bool("Glass Chromatic", false).hideIf(() -> !isGlass.getAsBoolean());
        BooleanProperty glassDistortion = (BooleanProperty) bool("Glass Distortion", true).hideIf(() -> !isGlass.getAsBoolean());
        BooleanProperty glassHideHand = (BooleanProperty) bool("Glass Hide Hand", false).hideIf(() -> !isGlass.getAsBoolean());
        NumberProperty glassBgBlur = (NumberProperty) num("Glass BG Blur", 3.0, 0.0, 16.0, 0.5).hideIf(() -> !isGlass.getAsBoolean());

        // Snow uses a light blue default color and the same speed range, 0.1 to 5, as the other
        // animated modes.
        BooleanSupplier isSnow = () -> (!dualShader.getValue() && shaderMode.getValue() == HandShaderMode.SNOW) || (dualShader.getValue() && (shader1.getValue() == HandShaderMode.SNOW || shader2.getValue() == HandShaderMode.SNOW));
        ColorProperty snowColor = (ColorProperty) color("Snow Color", 0xFFCCDDFF).hideIf(() -> !isSnow.getAsBoolean());
        NumberProperty snowIntensity = (NumberProperty) num("Snow Intensity", 1.0, 0.1, 3.0, 0.1).hideIf(() -> !isSnow.getAsBoolean());
        NumberProperty snowSpeed = (NumberProperty) num("Snow Speed", 1.0, 0.1, 5.0, 0.1).hideIf(() -> !isSnow.getAsBoolean());

        // The property order passed here is the order the module receives them. The hideIf
        // suppliers refer to the property objects directly, so their links do not depend on this
        // ordering.
        modules.add(module("Hand Shader", "Hand shader", "Visuals", VisualsSegment.PLAYER,
                shaderMode, dualShader, shader1, shader2, blendMode, blendIntensity, shader1Strength, shader2Strength,
                solidColor1, solidColor2, effectAlpha,
                chromaSpeed, chromaSat, chromaBright,
                balatroSpeed, balatroColor1, balatroColor2, balatroColor3,
                smokeColor, smokeIntensity, smokeSpeed,
                stripesColor1, stripesColor2, stripesWidth, stripesSpeed,
                fillGlow, glowRadius, glowPower, glowDispersion, glowColor,
                glassBlur, glassQuality, glassDirection, glassRefraction, glassBrightness, glassChromatic, glassDistortion, glassHideHand, glassBgBlur,
                snowColor, snowIntensity, snowSpeed));
        // Trail properties are built inline because none of them depends on another. The End color
        // 0x00FFFFFF has a zero alpha byte, so it is transparent white, while Start is opaque
        // white.
        modules.add(module("Trails", "Trails", "Visuals", VisualsSegment.PLAYER,
                mode("Mode", TrailMode.BLOOM), num("Length", 26.0, 5.0, 120.0, 1.0), num("Width", 1.4, 0.2, 8.0, 0.1),
                num("Height", 0.8, 0.1, 3.0, 0.05), num("Down", 0.0, -1.0, 1.0, 0.05), num("Alpha", 0.8, 0.05, 1.0, 0.01),
                num("Fade", 0.8, 0.1, 1.0, 0.01), bool("Render Half", false), bool("Self", true), bool("Friends", true),
                color("Start", 0xFFFFFFFF), color("End", 0x00FFFFFF)));
        // Raw ModeProperty type. Each supplier compares the selected value by identity with a
        // single enum constant, so exactly one of them can be true at a time.
        ModeProperty targetStyle = mode("Style", TargetStyle.RING);
        BooleanSupplier isGhostStyle = () -> targetStyle.getValue() == TargetStyle.GHOST;
        BooleanSupplier isRhombStyle = () -> targetStyle.getValue() == TargetStyle.RHOMB;
        BooleanSupplier isLegacyStyle = () -> targetStyle.getValue() == TargetStyle.LEGACY;
        BooleanSupplier isSoulStyle = () -> targetStyle.getValue() == TargetStyle.SOUL;
        BooleanSupplier isOrbStyle = () -> targetStyle.getValue() == TargetStyle.ORB;

        // Each style-specific setting is shown only when its own style is selected. Styles with no
        // supplier here, such as RING, BOX or SPIRAL, reveal no extra settings.
        NumberProperty ghostCount = (NumberProperty) num("Ghost Count", 3.0, 1.0, 6.0, 1.0).hideIf(() -> !isGhostStyle.getAsBoolean());
        ModeProperty ghostTexture = (ModeProperty) mode("Ghost Texture", GhostTexture.BLOOM).hideIf(() -> !isGhostStyle.getAsBoolean());
        NumberProperty rhombAmount = (NumberProperty) num("Rhomb Amount", 3.0, 1.0, 8.0, 1.0).hideIf(() -> !isRhombStyle.getAsBoolean());
        ModeProperty legacyTex = (ModeProperty) mode("Legacy Texture", LegacyTexture.MARKER).hideIf(() -> !isLegacyStyle.getAsBoolean());
        ModeProperty soulTexture = (ModeProperty) mode("Soul Texture", SoulTexture.FIREFLY).hideIf(() -> !isSoulStyle.getAsBoolean());
        ModeProperty orbTexture = (ModeProperty) mode("Orb Texture", OrbTexture.BLOOM).hideIf(() -> !isOrbStyle.getAsBoolean());

        // Target Render combines shared settings (scale, offsets, timing, range, colors) with the
        // style-specific properties created above.
        modules.add(module("Target Render", "Target render", "Visuals", VisualsSegment.PLAYER,
                targetStyle,
                num("Scale", 1.0, 0.5, 2.0, 0.05), num("Height Offset", 0.35, -1.5, 2.0, 0.05),
                num("Animation Speed", 1.0, 0.1, 5.0, 0.1), num("Live Time", 2.0, 0.5, 5.0, 0.1),
                num("Range", 64.0, 8.0, 128.0, 1.0),
                ghostCount, ghostTexture, rhombAmount, legacyTex, soulTexture, orbTexture,
                bool("Show Health", true), bool("See Through", true),
                color("Primary", 0xFF8E44AD), color("Secondary", 0xFF6B8DD6)));
        // The Bottom color 0x336B8DD6 carries alpha 0x33, so it is mostly transparent, unlike the
        // opaque Top color.
        modules.add(module("China Hat", "China hat", "Visuals", VisualsSegment.PLAYER,
                mode("Render", HatRender.SOLID), num("Radius", 50.0, 10.0, 150.0, 1.0), num("Height", 0.3, 0.05, 1.0, 0.05),
                num("Segments", 24.0, 6.0, 96.0, 1.0), num("Rotation Speed", 0.0, 0.0, 10.0, 0.1),
                num("Center Alpha", 0.60, 0.0, 1.0, 0.01), num("Edge Alpha", 0.30, 0.0, 1.0, 0.01),
                bool("Render On Friends", false), color("Top", 0xFF8E44AD), color("Bottom", 0x336B8DD6)));
        // Lifetime defaults to 2500 within 100 to 4000 in steps of 25, next to a 0.05 start radius
        // growing to a 0.6 end radius.
        modules.add(module("Jump Circle", "Jump circle", "Visuals", VisualsSegment.PLAYER,
                mode("Mode", JumpCircleMode.NOXIUM), num("Lifetime", 2500.0, 100.0, 4000.0, 25.0),
                num("Start Radius", 0.05, 0.01, 2.0, 0.01), num("End Radius", 0.6, 0.1, 4.0, 0.05),
                num("Rotate Speed", 0.0, 0.0, 10.0, 0.1), num("Circle Scale", 1.0, 0.1, 3.0, 0.05),
                color("Color", 0xCC8E44AD), color("Color 2", 0xCC6B8DD6), bool("Only On Ground", true)));
        // The fill color's 0x66 alpha byte keeps the fill partly transparent, and Fill Alpha
        // itself is capped at 0.9.
        modules.add(module("Block Highlight", "Block highlight", "Visuals", VisualsSegment.PLAYER,
                mode("Mode", HighlightMode.BOTH), num("Line Width", 2.0, 0.5, 5.0, 0.1), num("Fill Alpha", 0.25, 0.01, 0.9, 0.01),
                color("Line Color", 0xFFFFFFFF), color("Fill Color", 0x668E44AD)));
        // This module uses the ParticleType enum, which it shares with Ambient Particles, so both
        // offer the same list of particle choices.
        modules.add(module("Hit Particles", "Hit particles", "Visuals", VisualsSegment.PLAYER,
                mode("Particle Type", ParticleType.SPARK), num("Count", 8.0, 1.0, 40.0, 1.0),
                num("Scale", 1.0, 0.1, 5.0, 0.1), num("Speed", 0.35, 0.05, 2.0, 0.05),
                num("Lifetime", 420.0, 50.0, 2000.0, 10.0), num("Spawn Frequency", 1.0, 0.1, 5.0, 0.1),
                bool("Gravity", true), bool("Show Self", false),
                color("Color", 0xFFFFFFFF), color("Heal Color", 0xFF55FF55), color("Damage Color", 0xFFFF5555),
                bool("Critical Only", false)));
        // Count runs from 1 to 25 and the color default 0xAA6B8DD6 is partly transparent.
        modules.add(module("Hit Bubbles", "Hit bubbles", "Visuals", VisualsSegment.PLAYER,
                num("Count", 5.0, 1.0, 25.0, 1.0), num("Size", 0.24, 0.05, 1.0, 0.01),
                num("Rise Speed", 0.22, 0.02, 1.0, 0.01), num("Lifetime", 700.0, 100.0, 3000.0, 25.0),
                num("Rotate Speed", 2.0, 0.0, 15.0, 0.5), bool("Only Crits", false),
                color("Color", 0xAA6B8DD6), bool("Blend", true)));
        // Radius runs from 2 to 24 in whole steps, and Lifetime from 200 to 3000 in steps of 25.
        modules.add(module("Hit Effect", "Hit effect", "Visuals", VisualsSegment.PLAYER,
                num("Radius", 15.0, 2.0, 24.0, 1.0), num("Lifetime", 1200.0, 200.0, 3000.0, 25.0),
                num("Thickness", 1.0, 0.25, 3.0, 0.05), num("Fill Alpha", 0.16, 0.01, 1.0, 0.01),
                num("Outline Alpha", 0.95, 0.01, 1.0, 0.01), color("Color", 0xFF8E44AD), bool("Only Crits", false)));
        // The Effect and Sound Type choices are independent mode properties. Volume runs from 0 to
        // 1, and Pitch from 0.2 to 2.
        modules.add(module("Kill Effect", "Kill effect", "Visuals", VisualsSegment.PLAYER,
                mode("Effect", KillEffectMode.LIGHTNING), mode("Target Type", KillTargetType.ALL),
                num("Duration", 850.0, 200.0, 3000.0, 25.0), num("Scale", 1.0, 0.25, 3.0, 0.05),
                color("Effect Color", 0xFFFFFFFF), bool("Play Sound", true), mode("Sound Type", KillSound.BELL),
                num("Volume", 0.7, 0.0, 1.0, 0.01), num("Pitch", 1.2, 0.2, 2.0, 0.01)));
        // The rotation and swing values all run from -180 to 180 in steps of 1. Most defaults are
        // non-zero offsets, not a neutral pose.
        modules.add(module("Hand Tweaks", "Hand tweaks", "Visuals", VisualsSegment.PLAYER,
                num("Scale", 0.75, 0.3, 2.0, 0.05), num("Speed", 100.0, 10.0, 300.0, 1.0),
                num("X Pos", 0.7, -2.0, 2.0, 0.01), num("Y Pos", -0.4, -2.0, 2.0, 0.01), num("Z Pos", -0.85, -2.0, 2.0, 0.01),
                num("Rot X", 0.0, -180.0, 180.0, 1.0), num("Rot Y", -13.0, -180.0, 180.0, 1.0),
                num("Rot Z", 8.0, -180.0, 180.0, 1.0), num("Swing X", -55.0, -180.0, 180.0, 1.0),
                num("Swing Y", 0.0, -180.0, 180.0, 1.0), num("Swing Z", 90.0, -180.0, 180.0, 1.0)));
    }

    /**
     * Appends the world-segment modules. Each one is built inline because no setting here hides or
     * shows another.
     */
    private static void registerVisualWorld(List<Module> modules) {
        modules.add(module("Fog", "Fog", "Visuals", VisualsSegment.WORLD,
                mode("Mode", FogMode.CUSTOM), num("Start", 4.0, 0.0, 32.0, 0.5),
                num("End", 42.0, 4.0, 512.0, 1.0), num("Density", 0.45, 0.0, 1.0, 0.01),
                color("Color", 0xFF8E44AD), bool("Dimension Aware", true)));
        // The Tint default 0xFFFFE2B3 is an opaque warm off-white, while Warmth is a separate 0 to
        // 1 value.
        modules.add(module("Light", "Light", "Visuals", VisualsSegment.WORLD,
                mode("Style", LightMode.NEUTRAL), num("Intensity", 1.2, 0.2, 3.0, 0.05),
                num("Warmth", 0.5, 0.0, 1.0, 0.01), bool("Affect Hand", true),
                color("Tint", 0xFFFFE2B3), bool("Night Boost", true)));
        // Gamma defaults to 16 within 1 to 64, adjustable in half steps.
        modules.add(module("Bright", "Bright", "Visuals", VisualsSegment.WORLD,
                mode("Mode", BrightMode.GAMMA), num("Gamma", 16.0, 1.0, 64.0, 0.5),
                bool("Affect Caves", true), bool("Keep Sky Contrast", true),
                num("Transition", 0.35, 0.0, 1.0, 0.01), bool("Restore On Disable", true)));
        // The default color 0x8899AAFF has alpha 0x88, so it is roughly half transparent.
        modules.add(module("Ambient Particles", "Ambient particles", "Visuals", VisualsSegment.WORLD,
                mode("Type", ParticleType.SOFT), num("Count", 24.0, 1.0, 160.0, 1.0),
                num("Scale", 1.0, 0.1, 5.0, 0.1), num("Area", 6.0, 1.0, 24.0, 0.5),
                num("Spawn Height", 3.0, 0.5, 12.0, 0.5), num("Velocity", 0.08, 0.0, 0.5, 0.01),
                bool("Gravity", false), bool("White On Spawn", false), color("Color", 0x8899AAFF),
                bool("Biome Tint", true)));
        // Line Width, Scale and Y Offset each have their own ranges, and Y Offset may be negative,
        // down to -2.
        modules.add(module("End Crystals", "End crystals", "Visuals", VisualsSegment.WORLD,
                mode("Render", CrystalRender.CHAMS), bool("Outline", true), num("Line Width", 1.6, 0.4, 6.0, 0.1),
                num("Scale", 1.0, 0.1, 3.0, 0.05), num("Y Offset", 0.0, -2.0, 2.0, 0.05),
                num("Animation Speed", 1.0, 0.1, 5.0, 0.1), num("Bounce", 1.0, 0.0, 3.0, 0.1),
                bool("Glint", true), color("Color", 0xFFFF55FF), color("Outline Color", 0xFFFFFFFF)));
    }

    /**
     * Appends the Misc modules. These pass null as the visuals segment, unlike the player and
     * world modules.
     */
    private static void registerClientMisc(List<Module> modules) {
        // Health runs from 1 to 40 in whole steps and defaults to 20. The two ranges are measured
        // separately: the shield range is 1.5 to 8 and the despawn range is 4 to 256.
        modules.add(module("Fake Player", "Fake player", "Misc", null,
                mode("Behavior", FakePlayerBehavior.IDLE), num("Health", 20.0, 1.0, 40.0, 1.0),
                num("Knockback", 0.4, 0.0, 2.0, 0.05), bool("Regeneration", false),
                bool("Copy Inventory", false), bool("Copy Rotation", false),
                bool("Auto Shield", false), bool("Give Shield", false),
                num("Shield Range", 4.5, 1.5, 8.0, 0.1), num("Despawn Range", 32.0, 4.0, 256.0, 1.0),
                bool("Persist Through Dimension Change", false)));
        // Volume runs from 0 to 1 and Pitch from 0.2 to 2, the same ranges used by the Kill Effect
        // sound settings.
        modules.add(module("Hit Sounds", "Hit sounds", "Misc", null,
                mode("Sound", HitSound.CLASSIC), num("Volume", 0.9, 0.0, 1.0, 0.01),
                num("Pitch", 1.0, 0.2, 2.0, 0.01), bool("Crit Distinction", true),
                bool("Only Players", false), bool("Self Hits", false)));
        // The Ratio default of 1.777 approximates 16 divided by 9 (1.7777...), and its 0.001 step
        // allows fine tuning. FOV compensation can move either way by up to 30.
        modules.add(module("Aspect Ratio", "Aspect ratio", "Misc", null,
                mode("Mode", AspectMode.CUSTOM), num("Ratio", 1.777, 0.5, 3.0, 0.001),
                bool("Lock FOV", false), num("FOV Compensation", 0.0, -30.0, 30.0, 0.1),
                bool("Affect GUI", false), bool("Restore On Disable", true)));
        // Update Interval defaults to 7 within 2 to 60 in whole steps.
        modules.add(module("Discord RPC", "Discord rich presence", "Misc", null,
                bool("Show Server", true), bool("Show Coordinates", false), bool("Show Module Count", true),
                mode("Image", RpcImage.ECLIPSE), num("Update Interval", 7.0, 2.0, 60.0, 1.0),
                bool("Use Session Time", true)));
    }

    /**
     * Fixes the category to ModuleCategory.CLIENT for every module in this catalog, while passing
     * the sub-tab label and segment (possibly null) through unchanged. The varargs array becomes
     * the module's property list.
     */
    private static FeatureModule module(String name, String description, String subTab, VisualsSegment visualsSegment, Property<?>... properties) {
        return new FeatureModule(name, description, ModuleCategory.CLIENT, subTab, visualsSegment, properties);
    }

    private static BooleanProperty bool(String name, boolean defaultValue) {
        return new BooleanProperty(name, defaultValue);
    }

    /**
     * Arguments are, in order, default, minimum, maximum and step. Every call in this class passes
     * a default that lies within its minimum and maximum.
     */
    private static NumberProperty num(String name, double defaultValue, double min, double max, double increment) {
        return new NumberProperty(name, defaultValue, min, max, increment);
    }

    private static RangeProperty range(String name, double defaultMin, double defaultMax, double min, double max, double increment) {
        return new RangeProperty(name, defaultMin, defaultMax, min, max, increment);
    }

    /**
     * The int is interpreted as ARGB, with the highest byte holding alpha.
     */
    private static ColorProperty color(String name, int argb) {
        return new ColorProperty(name, argb);
    }

    /**
     * Takes the choice list from the default's enum type, in declaration order. For example,
     * mode("Mode", FogMode.CUSTOM) yields the choices VANILLA, CUSTOM, CINEMATIC with CUSTOM
     * preselected.
     */
    private static <T extends Enum<T>> ModeProperty<T> mode(String name, T defaultValue) {
        // getDeclaringClass is used instead of getClass because a constant that has its own body
        // belongs to an anonymous subclass, for which getEnumConstants returns null. The cast to
        // T[] is unchecked because the compiler cannot link the returned array type to T.
        @SuppressWarnings("unchecked")
        T[] modes = (T[]) defaultValue.getDeclaringClass().getEnumConstants();
        return new ModeProperty<>(name, defaultValue, modes);
    }

    private static GroupProperty group(String name, BooleanSupplier enabledSupplier, Property<?>... children) {
        return new GroupProperty(name, enabledSupplier, children);
    }

    private static StringProperty string(String name, String defaultValue) {
        return new StringProperty(name, defaultValue);
    }

    /**
     * Enum declaration order fixes the order of choices each mode property offers. Reordering
     * constants changes that list; adding one makes it selectable automatically.
     */
    public enum HandShaderMode { SOLID, CHROMA, BALATRO, SMOKE, STRIPES, GLOW, GLASS, SNOW }
    public enum BlendMode { MIX, ADD, MULTIPLY, SCREEN, OVERLAY, DIFFERENCE }
    public enum TrailMode { LINE, RIBBON, PARTICLE, BLOOM }
    /**
     * Only GHOST, SOUL, LEGACY, ORB and RHOMB have extra settings tied to them in
     * registerVisualPlayer.
     */
    public enum TargetStyle { RING, RING_V2, BOX, GHOST, SOUL, SPIRAL, LEGACY, ORB, RHOMB, CRYSTALS, CHAIN }
    public enum LegacyTexture { MARKER, SIMPLE, SKULL, SCIFI, VEGAS }
    public enum GhostTexture { BLOOM, STAR, FIREFLY }
    public enum OrbTexture { BLOOM, STAR, FIREFLY, BLOOM_SOFT }
    public enum SoulTexture { FIREFLY, STAR, BLOOM, BLOOM_SOFT }
    public enum HatRender { SOLID, OUTLINE, GRADIENT }
    public enum JumpCircleMode { NOXIUM, EXPAND, PULSE, WAVE }
    public enum HighlightMode { OUTLINE, FILL, BOTH }
    /**
     * ParticleType is shared by Hit Particles and Ambient Particles, so any constant added here
     * appears in both modules.
     */
    public enum ParticleType { SPARK, SOFT, STAR, BUBBLE, HEART, SNOWFLAKE, CIRCLE, DOLLAR, FIREFLY, FLAME, GLOW, GENSHIN, BLOCK }
    public enum FogMode { VANILLA, CUSTOM, CINEMATIC }
    public enum LightMode { NEUTRAL, WARM, COLD }
    public enum BrightMode { GAMMA, FULLBRIGHT, NIGHT }
    public enum CrystalRender { NORMAL, CHAMS, OUTLINE, BOTH }
    public enum FakePlayerBehavior { IDLE, MIRROR, REPLAY }
    public enum HitSound { CLASSIC, CLICK, BELL, POP }
    public enum KillEffectMode { LIGHTNING, BURST, BEAM }
    public enum KillTargetType { ALL, PLAYERS, MOBS }
    public enum KillSound { BELL, CLICK, POP, PLING }
    public enum AspectMode { VANILLA, CUSTOM, CINEMA }
    public enum RpcImage { ECLIPSE, MOON, MINIMAL }
}
