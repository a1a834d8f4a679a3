package client.eclipse.feature.runtime;

import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.game.InWorldTickEvent;
import client.eclipse.event.impl.render.RenderWorldEvent;
import client.eclipse.event.subscriber.IEventSubscriber;
import client.eclipse.event.subscriber.Subscribe;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.eclipse.renderer.world.CustomRenderLayers;
import client.eclipse.renderer.world.ParticleTextureManager;
import client.eclipse.renderer.world.Render3DUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Single event subscriber that owns all state for the jump circle, trails, hit particles, bubbles,
 * hit wave, kill effect, ambient particle, target render, China Hat, block highlight and end
 * crystal features. Tick handlers update state; the render handler draws it. Modules are looked
 * up by id on every call, so disabling a module takes effect at once.
 */
public final class RenderRuntime implements IEventSubscriber {

    private final ModuleRepository moduleRepository;

    // Jump Circle
    private final List<JumpCircle> activeJumpCircles = new ArrayList<>();
    /**
     * Starts as true, so being airborne on the first tick the module is enabled counts as a
     * take-off and spawns a circle.
     */
    private boolean wasOnGround = true;

    // Trails
    private final Map<Integer, List<TrailSegment>> entityTrails = new HashMap<>();
    /**
     * A trail segment is only created once an entity has a previous position recorded here.
     */
    private final Map<Integer, class_243> lastEntityTrailPos = new HashMap<>();

    // Hit Particles
    private final List<PhysicsParticle> hitParticles = new ArrayList<>();
    /**
     * Entity id to the last seen field_6235 value, used as the baseline for spotting a rise.
     */
    private final Map<Integer, Integer> entityHurtTimes = new HashMap<>();

    // Hit Bubbles
    private final List<BubbleEffect> hitBubbles = new ArrayList<>();

    // Hit Effect
    private final List<GroundWaveEffect> hitEffects = new ArrayList<>();

    /**
     * Rings stay until their duration passes and are removed during rendering.
     */
    private final List<KillRing> killEffects = new ArrayList<>();
    /**
     * Entity id to the last seen method_5805 result, used to spot a change from alive to dead.
     */
    private final Map<Integer, Boolean> entityAliveStates = new HashMap<>();

    /**
     * Ticked and refilled by tickAmbientParticles, and cleared there on disable.
     */
    private final List<PhysicsParticle> ambientDots = new ArrayList<>();
    /**
     * Null means no speed sample yet, so the next tick only records a position.
     */
    private class_243 lastPlayerPos = null;
    /**
     * Exponentially smoothed horizontal speed in blocks per tick, used to raise the ambient spawn
     * rate.
     */
    private float playerSpeed = 0.0f;

    /**
     * Set only by renderTargetRender and read by tickTargetHurt.
     */
    private class_1309 lastTargetEntity = null;
    /**
     * Wall-clock ms when the target was last under the crosshair. live_time is measured from it.
     */
    private long lastTargetTime = 0L;
    /**
     * Tint weight in 0..1 that blends the target colour toward red.
     */
    private float targetHurtProgress = 0f;

    /**
     * Circular buffer of recent ring heights. It is reset whenever the tracked target changes.
     */
    private static final int RING_HIST = 30;
    /**
     * Filled by the RING style, one entry per rendered frame.
     */
    private final float[] ringYHist = new float[RING_HIST];
    /**
     * Index of the next slot to write. The newest height is at head - 1, wrapped.
     */
    private int ringYHistHead = 0;
    /**
     * Grows to RING_HIST and then stays there while the oldest entries are overwritten.
     */
    private int ringYHistSize = 0;
    /**
     * Compared by identity, so the same entity object keeps its history across frames.
     */
    private class_1309 lastRingTarget = null;



    /**
     * Octahedron with a stretched vertical axis (±1.5) and unit horizontal axes. Face indices
     * point into this array.
     */
    private static final Vector3f[] TARGET_CRYSTAL_VERTICES = {
            new Vector3f(0, 1.5f, 0), new Vector3f(0, -1.5f, 0), new Vector3f(1, 0, 0),
            new Vector3f(-1, 0, 0), new Vector3f(0, 0, 1), new Vector3f(0, 0, -1)
    };
    /**
     * Eight triangular faces, four using the top vertex and four using the bottom one.
     */
    private static final int[][] TARGET_CRYSTAL_FACES = {
            {0, 2, 4}, {0, 4, 3}, {0, 3, 5}, {0, 5, 2},
            {1, 4, 2}, {1, 3, 4}, {1, 5, 3}, {1, 2, 5}
    };
    /**
     * One brightness factor per face. This array must stay the same length as
     * TARGET_CRYSTAL_FACES.
     */
    private static final float[] TARGET_CRYSTAL_BRIGHTNESS = {
            1.0f, 0.8f, 0.6f, 0.9f, 0.7f, 0.5f, 0.4f, 0.6f
    };

    /**
     * Times are wall-clock milliseconds. The lifetime is passed in on each call, so a changed
     * lifetime setting also applies to circles already spawned.
     */
    private record JumpCircle(class_243 position, long spawnTime) {
        /**
         * Strictly greater, so a circle exactly at its lifetime is still drawn.
         */
        boolean isExpired(long lifetime) { return System.currentTimeMillis() - spawnTime > lifetime; }
        /**
         * Progress is clamped to 0..1. Example: 1250 ms into a 2500 ms lifetime gives 0.5.
         */
        float progress(long lifetime) { return class_3532.method_15363((float) (System.currentTimeMillis() - spawnTime) / (float) lifetime, 0f, 1f); }
    }

    /**
     * ticks counts down from the lifetime; prevTicks holds the value before the last update.
     */
    private static final class TrailSegment {
        final class_243 from; final class_243 to; int ticks; int prevTicks; final int maxLifetime;
        /**
         * ticks and prevTicks both start at the lifetime, so progress starts at 0 and alpha at 1.
         */
        TrailSegment(class_243 from, class_243 to, int lifetime) { this.from = from; this.to = to; this.ticks = lifetime; this.prevTicks = lifetime; this.maxLifetime = lifetime; }
        /**
         * update() checks the old tick count before decrementing, so a segment built with lifetime
         * L reports "remove" on its (L+1)-th call and is drawn for L ticks. prevTicks is copied
         * first so getProgress can blend across the decrement.
         */
        boolean update() { prevTicks = ticks; return ticks-- <= 0; }
        /**
         * Camera-relative so vertices stay small numbers near the origin.
         */
        class_243 getPosition(class_243 cam) { return new class_243(to.field_1352 - cam.field_1352, to.field_1351 - cam.field_1351, to.field_1350 - cam.field_1350); }
        class_243 getFromPosition(class_243 cam) { return new class_243(from.field_1352 - cam.field_1352, from.field_1351 - cam.field_1351, from.field_1350 - cam.field_1350); }
        /**
         * Age blends prevTicks toward ticks by tickDelta so the fade moves smoothly between ticks.
         * Example: maxLifetime 26, prevTicks 13, ticks 12, tickDelta 0.5 gives 12.5 remaining, age
         * 13.5 and progress of about 0.52.
         */
        float getProgress(float tickDelta) { float age = maxLifetime - (prevTicks + (ticks - prevTicks) * tickDelta); return Math.max(0f, age / maxLifetime); }
        float getAlpha(float tickDelta) { return Math.max(0f, 1f - getProgress(tickDelta)); }
    }

    /**
     * Positions are in world space as floats; the camera offset is subtracted only at render time.
     * age counts down from maxAge.
     */
    private static final class PhysicsParticle {
        /**
         * Rotation fields stay 0 unless set after construction. Only ambient BLOCK particles set
         * rotMotion.
         */
        float x, y, z, px, py, pz, motionX, motionY, motionZ, rotX, rotY, rotZ, prevRotX, prevRotY, prevRotZ, rotMotionX, rotMotionY, rotMotionZ;
        int color, age, maxAge, shape;
        float size;
        boolean gravity;

        PhysicsParticle(float x, float y, float z, float mx, float my, float mz, int color, int life, float size, boolean gravity, int shape) {
            // The previous position starts equal to the spawn point, so the first frame does not
            // interpolate from the origin.
            this.px = this.x = x; this.py = this.y = y; this.pz = this.z = z;
            this.motionX = mx; this.motionY = my; this.motionZ = mz;
            this.color = color; this.age = life; this.maxAge = life; this.size = size;
            this.gravity = gravity; this.shape = shape;
        }
        /**
         * Returns whether the particle should be removed, so it can be passed straight to
         * removeIf.
         */
        boolean tick() {
            px = x; py = y; pz = z;
            prevRotX = rotX; prevRotY = rotY; prevRotZ = rotZ;
            // Previous position and rotation are saved before moving, because getRenderPos and
            // getRenderRotation interpolate between them. Damping comes after the move, so the
            // first step uses the full spawn velocity.
            x += motionX; y += motionY; z += motionZ;
            rotX += rotMotionX; rotY += rotMotionY; rotZ += rotMotionZ;
            // Horizontal speed keeps 96% per tick; after 20 ticks about 44% remains.
            motionX *= 0.96f; motionZ *= 0.96f;
            rotMotionX *= 0.98f; rotMotionY *= 0.98f; rotMotionZ *= 0.98f;
            // With gravity, 0.015 is subtracted and then damped, so the fall speed levels off near
            // 0.36 per tick. Without gravity, vertical speed only decays.
            if (gravity) { motionY -= 0.015f; motionY *= 0.96f; } else { motionY *= 0.98f; }
            // Returns true once the countdown reaches zero; callers use it with removeIf. A
            // particle with life 1 is removed on its first tick.
            return --age <= 0;
        }
        /**
         * Interpolates from the previous to the current position by tickDelta, then makes it
         * camera-relative.
         */
        class_243 getRenderPos(float tickDelta, class_243 cam) {
            return new class_243(class_3532.method_16439(tickDelta, px, x) - cam.field_1352, class_3532.method_16439(tickDelta, py, y) - cam.field_1351, class_3532.method_16439(tickDelta, pz, z) - cam.field_1350);
        }
        class_243 getRenderRotation(float tickDelta) {
            return new class_243(
                    class_3532.method_16439(tickDelta, prevRotX, rotX),
                    class_3532.method_16439(tickDelta, prevRotY, rotY),
                    class_3532.method_16439(tickDelta, prevRotZ, rotZ)
            );
        }
        /**
         * Alpha falls linearly from 1 at spawn to 0 at removal.
         */
        float getAlpha() { return Math.max(0f, (float) age / maxAge); }
    }

    /**
     * Bubble timing uses wall-clock milliseconds, like JumpCircle, with the lifetime fixed at
     * creation.
     */
    private record BubbleEffect(class_243 position, long startTime, int lifetime, int color) {
        /**
         * Clamped to 0..1, so a bubble past its lifetime renders as fully progressed until it is
         * removed.
         */
        float progress() { return class_3532.method_15363((float) (System.currentTimeMillis() - startTime) / (float) lifetime, 0f, 1f); }
        boolean isExpired() { return System.currentTimeMillis() - startTime > lifetime; }
    }

    /**
     * distance is horizontal, measured from the centre column to this column.
     */
    private record WaveBlock(class_2338 pos, double distance) {}

    /**
     * The column scan happens once, in the constructor. Later block changes do not alter a running
     * wave.
     */
    private static final class GroundWaveEffect {
        /**
         * radius and thickness are fixed at the hit. Later setting changes affect only new waves.
         */
        final long startTime; final int lifetime; final int color; final float radius, thickness;
        final List<WaveBlock> blocks = new ArrayList<>();
        GroundWaveEffect(class_310 mc, class_243 pos, int lifetime, int color, float radius, float thickness) {
            this.startTime = System.currentTimeMillis(); this.lifetime = lifetime; this.color = color; this.radius = radius; this.thickness = thickness;
            // With no world loaded, the wave keeps no blocks and draws nothing until it expires.
            if (mc.field_1687 == null) return;
            // Columns are offset from this block position, not from the exact hit point.
            class_2338 centerBlock = class_2338.method_49638(pos);
            // The scan square is at least ±2. Blocks farther out than radius are still dropped by
            // the distance check below. Example: radius 15 scans x and z from -15 to 15.
            int maxRadius = Math.max(2, class_3532.method_15386(radius));
            for (int x = -maxRadius; x <= maxRadius; x++) {
                for (int z = -maxRadius; z <= maxRadius; z++) {
                    // Integer offsets, so (3, 4) is at distance 5.
                    double distance = Math.sqrt(x * x + z * z);
                    // Distance below 1 only excludes the centre column (0, 0).
                    if (distance > radius || distance < 1.0) continue;
                    class_2338 foundPos = null;

                    // Scans from 3 above to 10 below the centre, 14 positions, and keeps the
                    // topmost non-air block in each column.
                    for (int y = 3; y >= -10; y--) {
                        // y is relative to the centre block. Positive values are above it.
                        class_2338 checkPos = centerBlock.method_10069(x, y, z);
                        if (!mc.field_1687.method_8320(checkPos).method_26215()) {
                            foundPos = checkPos;
                            break;
                        }
                    }

                    if (foundPos != null) {
                        blocks.add(new WaveBlock(foundPos, distance));
                    }
                }
            }
        }
        /**
         * Clamped to 0..1 like the other effect timers.
         */
        float progress() { return class_3532.method_15363((float) (System.currentTimeMillis() - startTime) / (float) lifetime, 0f, 1f); }
        boolean isExpired() { return System.currentTimeMillis() - startTime > lifetime; }
    }

    /**
     * lightningPath is built once, at death, in world coordinates. Rendering converts it relative
     * to position.
     */
    private record KillRing(class_243 position, long startTime, int duration, int color, float scale, List<class_243> lightningPath) {
        float progress() { return class_3532.method_15363((float) (System.currentTimeMillis() - startTime) / (float) duration, 0f, 1f); }
        boolean isExpired() { return System.currentTimeMillis() - startTime > duration; }
    }

    /**
     * Subscribing in the constructor means this instance receives events as soon as it is built.
     */
    public RenderRuntime(final ModuleRepository moduleRepository) {
        this.moduleRepository = moduleRepository;
        EventDispatcher.subscribe(this);
    }

    @Subscribe
    public void onInWorldTick(final InWorldTickEvent event) {
        // Taken from the event; the render handler fetches the client itself.
        final class_310 mc = event.client();
        // Every tick helper below dereferences both fields without its own null check.
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        // Order matters. Hit detection runs before tickHitParticles, so particles spawned this
        // tick have already moved one step when first drawn. tickTargetHurt reads
        // lastTargetEntity, which only the render pass sets.
        tickJumpCircles(mc); tickTrails(mc); tickHitDetection(mc); tickKillDetection(mc); tickHitParticles(); tickAmbientParticles(mc); tickTargetHurt();
    }

    private void tickJumpCircles(final class_310 mc) {
        // While disabled, wasOnGround is not updated. The first enabled tick compares against the
        // state from before the module was disabled.
        final Module mod = getModule("jump_circle");
        if (mod == null || !mod.isEnabled()) return;
        // Read once so both checks below and the stored state use the same value.
        final boolean onGround = mc.field_1724.method_24828();
        // A take-off is a change from on-ground to not on-ground. The circle is placed at the
        // minimum y of the bounding box returned by method_5829.
        if (!onGround && wasOnGround) activeJumpCircles.add(new JumpCircle(new class_243(mc.field_1724.method_23317(), mc.field_1724.method_5829().field_1322, mc.field_1724.method_23321()), System.currentTimeMillis()));
        // A landing only spawns a circle when field_6017 exceeds 0.5 at the moment of touching
        // down.
        if (onGround && !wasOnGround && mc.field_1724.field_6017 > 0.5) activeJumpCircles.add(new JumpCircle(new class_243(mc.field_1724.method_23317(), mc.field_1724.method_5829().field_1322, mc.field_1724.method_23321()), System.currentTimeMillis()));
        // Updated every enabled tick, so take-off and landing are each seen once.
        wasOnGround = onGround;
    }

    private void tickTrails(final class_310 mc) {
        final Module mod = getModule("trails");
        // State is cleared on disable, so re-enabling cannot draw a segment from a stale position.
        if (mod == null || !mod.isEnabled()) { entityTrails.clear(); lastEntityTrailPos.clear(); return; }
        // Segment lifetime in ticks, truncated. 26 keeps each segment for 26 ticks.
        final int length = (int) getNumber(mod, "length", 26);
        final boolean self = getBoolean(mod, "self", true);
        final boolean friends = getBoolean(mod, "friends", true);
        final Set<Integer> activeIds = new HashSet<>();

        // Every entity in the world is scanned each tick; only players pass the next check.
        for (final class_1297 entity : mc.field_1687.method_18112()) {
            if (!(entity instanceof class_1657 player)) continue;
            // self off skips only mc.field_1724.
            if (!self && player == mc.field_1724) continue;
            // friends off skips every player other than mc.field_1724.
            if (!friends && player != mc.field_1724) continue;
            // Compared against 64*64, so the limit is a 64-block radius expressed as a squared
            // distance.
            if (mc.field_1724.method_5858(player) > 64 * 64) continue;
            final int id = player.method_5628();
            activeIds.add(id);
            // Current position. No interpolation, since this runs once per tick.
            final class_243 current = player.method_73189();
            final class_243 last = lastEntityTrailPos.get(id);

            // A squared distance of 0.0001 means the entity moved more than 0.01 blocks; smaller
            // moves add no segment.
            if (last != null && last.method_1025(current) > 0.0001) {
                // Segments are appended, so index 0 is the oldest and holds the least remaining
                // life.
                entityTrails.computeIfAbsent(id, k -> new ArrayList<>()).add(new TrailSegment(last, current, length));
            }
            // Replaced every tick, even without a segment. Steps each under 0.01 blocks never add
            // up to a segment.
            lastEntityTrailPos.put(id, current);

            final List<TrailSegment> segments = entityTrails.get(id);
            if (segments != null) {
                // Segments only age while their entity is iterated in range. Ids not seen this
                // tick are dropped below.
                segments.removeIf(TrailSegment::update);
                // An empty list is dropped, so renderTrails never sees an empty entry.
                if (segments.isEmpty()) entityTrails.remove(id);
            }
        }
        // An entity that leaves range and returns starts a new trail instead of joining the old
        // one.
        entityTrails.keySet().removeIf(id -> !activeIds.contains(id));
        // Both maps are pruned to the same set of ids, so they never hold different ids.
        lastEntityTrailPos.keySet().removeIf(id -> !activeIds.contains(id));
    }

    private void tickHitDetection(final class_310 mc) {
        // Hurt values are tracked for every living entity within 16 blocks, even when no hit
        // module is enabled. Enabling a module later then sees a current baseline, not an old
        // value.
        for (final class_1297 entity : mc.field_1687.method_18112()) {
            if (!(entity instanceof class_1309 living)) continue;
            if (living == mc.field_1724) continue;
            // Squared distance, so this is a 16-block radius.
            if (mc.field_1724.method_5858(living) > 16 * 16) continue;
            final int id = living.method_5628();
            final int hurt = living.field_6235;
            // A missing entry defaults to the current hurt value, so the first time an entity is
            // seen never counts as a hit.
            final int previous = entityHurtTimes.getOrDefault(id, hurt);
            // Stored before any module check, so the baseline stays current while modules are off.
            entityHurtTimes.put(id, hurt);
            // Only a rise in field_6235 counts as a new hit. An equal or falling value is ignored.
            if (hurt <= previous) continue;

            // Hit Particles
            final Module hitPMod = getModule("hit_particles");
            if (hitPMod != null && hitPMod.isEnabled()) {
                final boolean critOnly = getBoolean(hitPMod, "critical_only", false);
                final boolean showSelf = getBoolean(hitPMod, "show_self", false);
                if (!showSelf && living == mc.field_1724) continue;
                // With critical_only set, particles spawn only while field_6017 of mc.field_1724
                // is above zero.
                if (!critOnly || mc.field_1724.field_6017 > 0.0) {
                    // Truncated. A count of 0 spawns nothing for this hit.
                    final int count = (int) getNumber(hitPMod, "count", 8.0);
                    final float speed = (float) getNumber(hitPMod, "speed", 0.35);
                    final float particleScale = (float) getNumber(hitPMod, "scale", 1.0);
                    final int lifetime = (int) getNumber(hitPMod, "lifetime", 420.0);
                    final boolean gravity = getBoolean(hitPMod, "gravity", true);
                    final int color = getColorARGB(hitPMod, "color", 0xFFFFFFFF);
                    final int damageColor = getColorARGB(hitPMod, "damage_color", color);
                    // The configured lifetime is in milliseconds and is converted at 50 ms per
                    // tick. Example: 420 becomes 8 ticks, and anything under 100 is held at a
                    // minimum of 1.
                    final int lifeTicks = Math.max(1, lifetime / 50);

                    final float cx = (float) living.method_23317();
                    // Spawn centre is half the entity height above its position.
                    final float cy = (float) (living.method_23318() + living.method_17682() * 0.5);
                    final float cz = (float) living.method_23321();
                    // Half the entity width is used as the cube extent for spawn offsets on all
                    // three axes.
                    final float w = living.method_17681() * 0.5f;

                    final ThreadLocalRandom rng = ThreadLocalRandom.current();
                    // Read once per hit, so all particles of one hit share the type.
                    final String particleType = getEnumName(hitPMod, "particle_type", "SPARK");
                    for (int i = 0; i < count; i++) {
                        final float ox = rng.nextFloat(-w, w);
                        final float oy = rng.nextFloat(-w, w);
                        final float oz = rng.nextFloat(-w, w);
                        // Horizontal start speed is ±speed×0.15. Speed 0.35 gives ±0.0525 blocks
                        // per tick.
                        final float mx = rng.nextFloat(-speed, speed) * 0.15f;
                        rng.nextFloat(0.01f, speed * 0.3f);
                        final float mz = rng.nextFloat(-speed, speed) * 0.15f;
                        // These shape numbers must match drawTexturedBillboardShape and the checks
                        // for 8 and 9 in renderHitParticles.
                        int shape = switch (particleType) {
                            case "STAR" -> 0;
                            case "SOFT" -> 1;
                            case "DOLLAR" -> 2;
                            case "HEART" -> 3;
                            case "SNOWFLAKE" -> 4;
                            case "BUBBLE", "CIRCLE" -> 5;
                            case "FIREFLY" -> 6;
                            case "FLAME" -> 7;
                            case "GENSHIN" -> 8;
                            case "BLOCK" -> 9;
                            // Any particle_type not listed, including the default "SPARK", picks
                            // shape 0, 1 or 2 at random for each particle.
                            default -> rng.nextInt(3);
                        };
                        // GENSHIN particles are larger, ignore gravity, use damage_color and rise
                        // faster than the other types.
                        float shapeScale = particleType.equals("GENSHIN") ? 0.12f : 0.08f;
                        final boolean particleGravity = particleType.equals("GENSHIN") ? false : gravity;
                        final int particleColor = particleType.equals("GENSHIN") ? damageColor : color;
                        final float upBias = particleType.equals("GENSHIN") ? speed * 0.16f : 0.01f;
                        final float maxRise = particleType.equals("GENSHIN") ? speed * 0.42f : speed * 0.3f;
                        // ThreadLocalRandom.nextFloat(origin, bound) throws when origin is not
                        // below bound. The non-GENSHIN rise range [0.01, speed*0.3) therefore
                        // needs speed above about 0.034, and w must be positive for the offsets
                        // above. With speed 0.35 the rise is drawn from 0.01 to 0.105.
                        hitParticles.add(new PhysicsParticle(cx + ox, cy + oy, cz + oz, mx, rng.nextFloat(upBias, maxRise), mz, particleColor, lifeTicks, shapeScale * particleScale, particleGravity, shape));
                    }
                }
            }

            // Hit Bubbles
            final Module hitBMod = getModule("hit_bubbles");
            // Runs for the same hit even when the particle module is off.
            if (hitBMod != null && hitBMod.isEnabled()) {
                final boolean onlyCrits = getBoolean(hitBMod, "only_crits", false);
                // Same critical test as for the particles, read from this module's only_crits
                // setting.
                if (!onlyCrits || mc.field_1724.field_6017 > 0.0) {
                    // Milliseconds, truncated to int.
                    final int lifetime = (int) getNumber(hitBMod, "lifetime", 700.0);
                    final int color = getColorARGB(hitBMod, "color", 0xAA6B8DD6);
                    // The bubble sits where the look ray meets the target's box, so it appears at
                    // the struck point.
                    final class_243 hitPos = computeHitPosition(mc, living);
                    // The wall-clock start is stored so the bubble can time out even while no
                    // ticks run.
                    hitBubbles.add(new BubbleEffect(hitPos, System.currentTimeMillis(), lifetime, color));
                }
            }

            // Hit Effect
            final Module hitEMod = getModule("hit_effect");
            // A wave is created per hit, and each one scans blocks in its constructor on this
            // tick.
            if (hitEMod != null && hitEMod.isEnabled()) {
                final boolean onlyCrits = getBoolean(hitEMod, "only_crits", false);
                // This continue only skips the wave, because it is the last effect in the loop.
                if (onlyCrits && !(mc.field_1724.field_6017 > 0.0)) continue;
                // Milliseconds. 1200 keeps the wave for 1.2 s.
                final int lifetime = (int) getNumber(hitEMod, "lifetime", 1200.0);
                final float radius = (float) getNumber(hitEMod, "radius", 15.0);
                final float thickness = (float) getNumber(hitEMod, "thickness", 1.0);
                final int color = getColorARGB(hitEMod, "color", 0xFF8E44AD);
                // The wave is centred on the hit entity's position and scans blocks immediately.
                hitEffects.add(new GroundWaveEffect(mc, living.method_73189(), lifetime, color, radius, thickness));
            }
        }
        // The map is bounded by clearing it completely. After a clear, each entity's next value
        // becomes a fresh baseline, so a rise that falls on that tick is not detected.
        if (entityHurtTimes.size() > 256) entityHurtTimes.clear();
    }

    /**
     * Casts a ray 6 blocks from the eye along the look vector against the target box inflated by
     * 0.1. On a miss, it returns the point of that box nearest the eye.
     */
    private class_243 computeHitPosition(final class_310 mc, final class_1309 target) {
        // The partial-tick value 1 uses the current tick's position and look direction.
        final class_243 eyePos = mc.field_1724.method_5836(1f);
        final class_243 lookVec = mc.field_1724.method_5828(1f);
        // The ray ends 6 blocks along the look vector from the eye.
        final class_243 reachEnd = eyePos.method_1019(lookVec.method_1021(6.0));
        // The box is grown by 0.1 on every side so grazing rays still count as hits.
        final class_238 box = target.method_5829().method_1014(0.1);
        // Empty when the ray misses the box.
        final Optional<class_243> rayHit = box.method_992(eyePos, reachEnd);
        if (rayHit.isPresent()) return rayHit.get();
        // Each axis is clamped independently, giving the box point closest to eyePos.
        return new class_243(class_3532.method_15350(eyePos.field_1352, box.field_1323, box.field_1320), class_3532.method_15350(eyePos.field_1351, box.field_1322, box.field_1325), class_3532.method_15350(eyePos.field_1350, box.field_1321, box.field_1324));
    }

    private void tickKillDetection(final class_310 mc) {
        final Module mod = getModule("kill_effect");
        if (mod == null || !mod.isEnabled()) return;
        // The target filter is "ALL", "PLAYERS" or "MOBS"; any other value behaves like "ALL".
        final String targetType = getEnumName(mod, "target_type", "ALL");
        for (final class_1297 entity : mc.field_1687.method_18112()) {
            if (!(entity instanceof class_1309 living)) continue;
            // The type filters run before the distance check and skip entities before their alive
            // state is recorded.
            if ("PLAYERS".equals(targetType) && !(living instanceof class_1657)) continue;
            if ("MOBS".equals(targetType) && living instanceof class_1657) continue;
            // mc.field_1724 is never tracked, so its own death starts no effect.
            if (living == mc.field_1724) continue;
            // Squared distance, so this is a 32-block radius.
            if (mc.field_1724.method_5858(living) > 32 * 32) continue;
            final int id = living.method_5628();
            final boolean alive = living.method_5805();
            // The same baseline rule applies here. An entity first seen already dead never
            // triggers an effect; only an alive-to-dead change in this map does.
            final boolean wasAlive = entityAliveStates.getOrDefault(id, alive);
            // Stored every tick, so a death is reported only once.
            entityAliveStates.put(id, alive);

            if (wasAlive && !alive) {
                // Milliseconds, truncated to int.
                final int duration = (int) getNumber(mod, "duration", 850.0);
                final float scale = (float) getNumber(mod, "scale", 1.0);
                final int color = getColorARGB(mod, "effect_color", 0xFFFFFFFF);

                final class_243 deathPos = living.method_73189();
                // The lightning path is randomised once here, so it stays the same on every frame
                // of the effect.
                killEffects.add(new KillRing(deathPos, System.currentTimeMillis(), duration, color, scale, buildKillLightningPath(deathPos, scale)));

                // The sound plays once per death, at the moment of detection.
                if (getBoolean(mod, "play_sound", true)) {
                    final float vol = (float) getNumber(mod, "volume", 0.7);
                    final float pitch = (float) getNumber(mod, "pitch", 1.2);
                    final String soundType = getEnumName(mod, "sound_type", "BELL");
                    final class_3414 sound = switch (soundType) {
                        case "CLICK" -> class_3417.field_15015.comp_349();
                        case "POP" -> class_3417.field_14627;
                        case "PLING" -> class_3417.field_14622.comp_349();
                        // BELL and any unlisted sound_type use the same default sound.
                        default -> class_3417.field_14793.comp_349();
                    };
                    // Played through mc.field_1724 with the configured volume and pitch.
                    mc.field_1724.method_5783(sound, vol, pitch);
                }
            }
        }
        // This is bounded the same way as entityHurtTimes. After a clear, a death on the very next
        // observation is missed.
        if (entityAliveStates.size() > 256) entityAliveStates.clear();
    }

    /**
     * Expired particles are removed as they are ticked.
     */
    private void tickHitParticles() { hitParticles.removeIf(PhysicsParticle::tick); }

    /**
     * Runs last in the tick, after the render pass may have changed lastTargetEntity.
     */
    private void tickTargetHurt() {
        // With no target, the tint is reset immediately instead of decaying.
        if (lastTargetEntity == null) { targetHurtProgress = 0f; return; }
        // field_6235 divided by 10 gives the tint. Example: 10 gives 1.0 and 5 gives 0.5. Once it
        // reaches zero, the tint decays by 0.05 per tick, taking 20 ticks from full.
        if (lastTargetEntity.field_6235 > 0) targetHurtProgress = lastTargetEntity.field_6235 / 10f;
        else targetHurtProgress = Math.max(0f, targetHurtProgress - 0.05f);
    }

    private void tickAmbientParticles(final class_310 mc) {
        final Module mod = getModule("ambient_particles");
        // Disabling resets speed tracking, so a later re-enable does not count a teleport-sized
        // jump as speed.
        if (mod == null || !mod.isEnabled()) { ambientDots.clear(); lastPlayerPos = null; playerSpeed = 0f; return; }
        // Existing particles are ticked before new ones spawn, so a new particle is first drawn at
        // its spawn position.
        ambientDots.removeIf(PhysicsParticle::tick);
        // Read before the disable check below could reset it, and stored as the baseline for the
        // next tick.
        final class_243 currentPos = mc.field_1724.method_73189();
        if (lastPlayerPos != null) {
            final double dx = currentPos.field_1352 - lastPlayerPos.field_1352;
            final double dz = currentPos.field_1350 - lastPlayerPos.field_1350;
            // Horizontal only. Jumping and falling do not raise the spawn rate.
            final float speed = (float) Math.sqrt(dx * dx + dz * dz);
            // Weighted 0.8 old and 0.2 new. At a constant 0.2 blocks per tick, the value
            // approaches 0.2 over roughly 20 ticks.
            playerSpeed = playerSpeed * 0.8f + speed * 0.2f;
        }
        lastPlayerPos = currentPos;

        // Truncated. The list is only filled up to this size.
        final int maxCount = (int) getNumber(mod, "count", 24.0);
        final float area = (float) getNumber(mod, "area", 6.0);
        final float spawnHeight = (float) getNumber(mod, "spawn_height", 3.0);
        final float velocity = (float) getNumber(mod, "velocity", 0.08);
        final float particleScale = (float) getNumber(mod, "scale", 1.0);
        final boolean gravity = getBoolean(mod, "gravity", false);
        final int color = getColorARGB(mod, "color", 0x8899AAFF);
        final String particleType = getEnumName(mod, "type", "SOFT");

        // This mapping differs from the hit particles: unknown types give shape 1, and GLOW maps
        // to 6.
        int shape = switch (particleType) {
            case "GLOW", "FIREFLY" -> 6;
            case "SPARK", "STAR" -> 0;
            case "BUBBLE", "CIRCLE" -> 5;
            case "FLAME" -> 7;
            case "SNOWFLAKE" -> 4;
            case "DOLLAR" -> 2;
            case "HEART" -> 3;
            case "BLOCK" -> 9;
            default -> 1;
        };
        // Base size is 0.1 for GLOW, 0.18 for BLOCK and 0.06 otherwise, times scale.
        final float spawnSize = "GLOW".equals(particleType) ? (0.1f * particleScale) : ("BLOCK".equals(particleType) ? (0.18f * particleScale) : (0.06f * particleScale));
        // A smoothed speed of 0.2 gives a boost of 1, capped at 1.5. Spawns per tick range from 2
        // at rest to 6 at the cap; 0.1 gives 0.5 and so 3.
        final float speedBoost = Math.min(playerSpeed / 0.2f, 1.5f);
        final int maxSpawnPerTick = 2 + (int) (speedBoost * 3);
        // Spawning fills up to the configured count and never goes negative once the count is
        // reached or lowered.
        final int toSpawn = Math.max(0, Math.min(maxSpawnPerTick, maxCount - ambientDots.size()));

        final ThreadLocalRandom rng = ThreadLocalRandom.current();
        // At most maxSpawnPerTick particles are added per tick, so an empty field fills over
        // several ticks.
        for (int spawnIndex = 0; spawnIndex < toSpawn; spawnIndex++) {
            if ("BLOCK".equals(particleType)) {
                // BLOCK particles spread over ±3×area and other types over ±4×area. Area 6 gives
                // ±18 and ±24 blocks. nextFloat needs area above zero here.
                final float px = (float) mc.field_1724.method_23317() + rng.nextFloat(-area * 3.0f, area * 3.0f);
                // BLOCK height uses at least 1.5 as the upper bound so the range stays valid for
                // small spawn_height values.
                final float py = (float) mc.field_1724.method_23318() + rng.nextFloat(0f, Math.max(1.5f, spawnHeight));
                final float pz = (float) mc.field_1724.method_23321() + rng.nextFloat(-area * 3.0f, area * 3.0f);

                // BLOCK drift is ±0.04 horizontally and 0..0.08 upward, whatever the velocity
                // setting.
                final float mx = rng.nextFloat(-1f, 1f) * 0.04f;
                final float my = rng.nextFloat(0f, 2f) * 0.04f;
                final float mz = rng.nextFloat(-1f, 1f) * 0.04f;

                // nextInt's upper bound is exclusive, so the lifetime is 90 to 269 ticks.
                final int lifetime = rng.nextInt(90, 270);
                // BLOCK particles always ignore gravity, whatever the setting.
                final PhysicsParticle particle = new PhysicsParticle(px, py, pz, mx, my, mz, color, lifetime, spawnSize, false, shape);
                // Only BLOCK particles spin. The others keep zero rotation.
                particle.rotMotionX = rng.nextFloat(-1f, 1f) * 0.04f;
                particle.rotMotionY = rng.nextFloat(-1f, 1f) * 0.04f;
                particle.rotMotionZ = rng.nextFloat(-1f, 1f) * 0.04f;

                ambientDots.add(particle);
            } else {
                // With area 6, non-BLOCK particles spawn within ±24 blocks. nextFloat needs area
                // above zero.
                final float px = (float) mc.field_1724.method_23317() + rng.nextFloat(-area * 4f, area * 4f);
                // For non-BLOCK types, spawnHeight*3 must exceed 1 or nextFloat throws.
                final float py = (float) mc.field_1724.method_23318() + rng.nextFloat(1f, spawnHeight * 3f);
                final float pz = (float) mc.field_1724.method_23321() + rng.nextFloat(-area * 4f, area * 4f);

                // Velocity 0.08 gives a horizontal start speed of up to ±0.024.
                final float mx = rng.nextFloat(-1f, 1f) * velocity * 0.3f;
                // With gravity on, the starting vertical speed is always downward. Without it, a
                // slight upward start is possible.
                final float my = gravity ? rng.nextFloat(-0.02f, -0.005f) : rng.nextFloat(-0.02f, 0.005f);
                final float mz = rng.nextFloat(-1f, 1f) * velocity * 0.3f;

                // nextInt's upper bound is exclusive, so the lifetime is 80 to 239 ticks.
                final int lifetime = rng.nextInt(80, 240);
                ambientDots.add(new PhysicsParticle(px, py, pz, mx, my, mz, color, lifetime, spawnSize, gravity, shape));
            }
        }
    }

    @Subscribe
    public void onRenderWorld(final RenderWorldEvent event) {
        // Any exception ends drawing for this frame without a trace. The flush at the end is then
        // not reached.
        try {
            final class_310 mc = class_310.method_1551();
            // Same guard as the tick handler. No effect state changes while either field is
            // missing.
            if (mc.field_1724 == null || mc.field_1687 == null) return;
            final class_4587 matrices = event.matrixStack();
            final class_4597.class_4598 vcp = event.vertexConsumers();
            final float tickDelta = event.tickDelta();
            // The camera angles are read once per frame and shared by every billboard below.
            final float cameraYaw = mc.field_1773.method_19418().method_19330();
            final float cameraPitch = mc.field_1773.method_19418().method_19329();

            // China Hat
            renderChinaHat(mc, matrices, vcp, tickDelta);

            // This call sets lastTargetEntity, so target tracking advances only while frames are
            // drawn.
            renderTargetRender(mc, matrices, vcp, tickDelta);
            renderBlockHighlight(mc, matrices, vcp);
            renderJumpCircles(mc, matrices, vcp);
            renderTrails(mc, matrices, vcp, tickDelta);
            renderHitParticles(mc, matrices, vcp, tickDelta, cameraYaw, cameraPitch);
            renderHitBubbles(mc, matrices, vcp, cameraYaw, cameraPitch);
            renderHitEffects(mc, matrices, vcp);
            renderKillEffects(mc, matrices, vcp);
            renderAmbientParticles(mc, matrices, vcp, tickDelta, cameraYaw, cameraPitch);
            renderEndCrystalGlow(mc, matrices, vcp, tickDelta);
            // Batched vertices are flushed once, after all effects have queued theirs.
            vcp.method_22993();
        } catch (final Throwable ignored) {}
    }

    /**
     * Rendering for the China Hat (conical shape on the player's head)
     */
    private void renderChinaHat(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final float tickDelta) {
        // china_hat reads its settings fresh every frame.
        final Module hat = getModule("china_hat");
        if (hat == null || !hat.isEnabled()) return;

        // Example: 50 becomes a radius of 0.5 blocks.
        final float radius = (float) getNumber(hat, "radius", 50) / 100.0f; // percent -> blocks
        final float height = (float) getNumber(hat, "height", 0.3);
        // Segments are clamped to 8..96 whatever the setting holds.
        final int segments = (int) Math.max(8, Math.min(96, getNumber(hat, "segments", 24)));
        final float rotationSpeed = (float) getNumber(hat, "rotation_speed", 0.0);
        final float centerAlpha = (float) getNumber(hat, "center_alpha", 0.6);
        final float edgeAlpha = (float) getNumber(hat, "edge_alpha", 0.3);

        // Only the RGB of these colours is used. Their alpha is replaced just below.
        int topColor = getColorARGB(hat, "top", 0xFF8E44AD);
        int bottomColor = getColorARGB(hat, "bottom", 0x336B8DD6);

        // The center_alpha and edge_alpha settings replace the colour's own alpha. Example: 0.6
        // gives 153.
        int topA = Math.max(0, Math.min(255, (int) (centerAlpha * 255)));
        // edge_alpha 0.3 gives 76. Values outside 0..1 are clamped into 0..255 first.
        int bottomA = Math.max(0, Math.min(255, (int) (edgeAlpha * 255)));
        topColor = (topA << 24) | (topColor & 0x00FFFFFF);
        bottomColor = (bottomA << 24) | (bottomColor & 0x00FFFFFF);

        // Render on Self
        renderChinaHatOnEntity(mc, mc.field_1724, matrices, vcp, tickDelta, radius, height, segments, rotationSpeed, topColor, bottomColor);

        // Render on other nearby players
        if (getBoolean(hat, "render_on_friends", false)) {
            for (final class_1297 entity : mc.field_1687.method_18112()) {
                if (!(entity instanceof class_1657 player)) continue;
                if (player == mc.field_1724) continue;
                // Strictly inside 64 blocks, compared as a squared distance.
                if (mc.field_1724.method_5858(player) >= 64 * 64) continue;
                if (!player.method_5805()) continue;
                renderChinaHatOnEntity(mc, player, matrices, vcp, tickDelta, radius, height, segments, rotationSpeed, topColor, bottomColor);
            }
        }
    }

    private void renderChinaHatOnEntity(final class_310 mc, final class_1657 player, final class_4587 matrices, final class_4597.class_4598 vcp, final float tickDelta, final float radius, final float height, final int segments, final float rotationSpeed, final int topColor, final int bottomColor) {
        // The interpolated position keeps the hat steady between ticks.
        final class_243 pos = Render3DUtility.getEntityRenderPos(player, tickDelta);
        // The base is the interpolated render position plus method_5751, lowered by 0.08.
        final double headCenterY = pos.field_1351 + player.method_5751() - 0.08;
        // The hat is lifted 0.32 along the head's rotated up axis.
        final float hatOffset = 0.32f;

        // Head yaw interpolates between field_6259 and field_6241 by tickDelta.
        final float headYaw = class_3532.method_16439(tickDelta, player.field_6259, player.field_6241);
        final float headPitch = class_3532.method_16439(tickDelta, player.field_6004, player.method_36455());

        // Every push here is matched by the pop at the end, so the shared matrix stack is left as
        // it was found.
        matrices.method_22903();
        matrices.method_22904(pos.field_1352, headCenterY, pos.field_1350);
        // Yaw is applied first and pitch second, then the 0.32 offset is applied in the rotated
        // frame, so the hat follows head tilt.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-headYaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(headPitch));
        matrices.method_46416(0.0f, hatOffset, 0.0f);

        // Speeds at or below 0.01 count as no spin.
        if (rotationSpeed > 0.01f) {
            // The time wraps at 360 s and gives 36 degrees per second per unit of speed, so speed
            // 1 turns once every 10 s. At whole-number speeds, the wrap lands on a full turn and
            // shows no jump.
            final float rot = (System.currentTimeMillis() % 360000) / 1000.0f * rotationSpeed * 36f;
            matrices.method_22907(class_7833.field_40716.rotationDegrees(rot));
        }
        Render3DUtility.drawCone(matrices, vcp, CustomRenderLayers.QUADS_NO_DEPTH, 0, 0, 0, radius, height, segments, topColor, bottomColor);
        // Restores the stack for the next player and the next effect.
        matrices.method_22909();
    }

    private void renderTargetRender(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final float tickDelta) {
        final Module mod = getModule("target_render");
        if (mod == null || !mod.isEnabled()) return;

        // Textures used by the styles below must be ready before any billboard is drawn.
        ParticleTextureManager.ensureInitialized();

        final long now = System.currentTimeMillis();
        // Looking away keeps the current target until the checks below drop it.
        final class_1297 crosshairTarget = mc.field_1692;
        // Only an alive living entity under the crosshair refreshes the target and its timer.
        // Looking away keeps the last one until live_time runs out.
        if (crosshairTarget instanceof class_1309 living && living.method_5805()) {
            lastTargetEntity = living;
            lastTargetTime = now;
        }
        // live_time is in seconds and is converted to milliseconds.
        final float liveTime = ((float) getNumber(mod, "live_time", 2.0)) * 1000f;
        // Squared before the comparison below, so 64 means a 64-block radius.
        final float maxRange = (float) getNumber(mod, "range", 64.0);
        // The target is dropped on death, timeout or leaving range. Range is compared squared.
        if (lastTargetEntity == null || !lastTargetEntity.method_5805()) { lastTargetEntity = null; return; }
        // Example: live_time 2 drops the target 2000 ms after it last left the crosshair.
        if (now - lastTargetTime > liveTime) { lastTargetEntity = null; return; }
        if (mc.field_1724.method_5858(lastTargetEntity) > maxRange * maxRange) { lastTargetEntity = null; return; }

        final class_1309 trackedTarget = lastTargetEntity;
        final String style = getEnumName(mod, "style", "RING");
        final float scale = (float) getNumber(mod, "scale", 1.0);
        final float offset = (float) getNumber(mod, "height_offset", 0.35);
        final float animSpeed = (float) getNumber(mod, "animation_speed", 1.0);
        final int primary = getColorARGB(mod, "primary", 0xFF8E44AD);
        final boolean seeThrough = getBoolean(mod, "see_through", true);
        // see_through picks between the two quad layers. Styles that draw billboards pass the flag
        // on as well.
        final class_1921 quadsLayer = seeThrough ? CustomRenderLayers.QUADS_NO_DEPTH : CustomRenderLayers.QUADS_WITH_DEPTH;

        // The red hurt colour keeps the primary colour's alpha.
        int hurtColor = (primary & 0xFF000000) | 0x00FF2222;
        // The tint is skipped below 0.01. At 0.5 the colour is halfway to red.
        int displayColor = targetHurtProgress > 0.01f ? lerpColor(primary, hurtColor, Math.min(1f, targetHurtProgress)) : primary;

        // Example: live_time 2000 ms and 500 ms since the last look give 0.25, so alpha is 0.75.
        final float elapsed = (now - lastTargetTime) / liveTime;
        final float alpha = class_3532.method_15363(1f - elapsed, 0f, 1f);
        // The faded alpha byte is held at 1 or more.
        final int fadeColor = (displayColor & 0x00FFFFFF) | (Math.max(1, (int)(((displayColor >> 24) & 0xFF) * alpha)) << 24);

        final class_243 pos = Render3DUtility.getEntityRenderPos(trackedTarget, tickDelta);
        // Half-width of the ring: the entity width times 0.7 times scale.
        final float w = trackedTarget.method_17681() * 0.7f * scale;
        final float h = trackedTarget.method_17682();

        // An unknown style draws nothing, but the target is still tracked.
        switch (style) {
            case "RING" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                // The bob period is 3000/animSpeed ms; time runs 0..1 within it, and osc moves
                // 0..1 over the entity height.
                final float time = (System.currentTimeMillis() % (long)(3000f / animSpeed)) / (3000f / animSpeed);
                // Sine mapped from -1..1 into 0..1.
                final float osc = 0.5f + 0.5f * class_3532.method_15374(time * 6.2831855f);
                // The ring runs from the feet plus offset up to the full height plus offset.
                final float ringY = (float) pos.field_1351 + h * osc + offset;
                // A new target clears the history, so the trail does not stretch from the old
                // target's height.
                if (lastRingTarget != trackedTarget) { lastRingTarget = trackedTarget; ringYHistHead = 0; ringYHistSize = 0; }
                // Written before the head advances, so head - 1 is always the newest height.
                ringYHist[ringYHistHead] = ringY;
                ringYHistHead = (ringYHistHead + 1) % RING_HIST;
                if (ringYHistSize < RING_HIST) ringYHistSize++;
                // At least two heights are needed to form one band between them.
                if (ringYHistSize >= 2) {
                    final class_4588 vcRing = vcp.method_73477(quadsLayer);
                    final Matrix4f matRing = matrices.method_23760().method_23761();
                    final float rC = ((fadeColor >> 16) & 0xFF) / 255f;
                    final float gC = ((fadeColor >> 8) & 0xFF) / 255f;
                    final float bC = (fadeColor & 0xFF) / 255f;
                    final int circSeg = 24;
                    // n stored heights form n - 1 bands.
                    final int stripLen = ringYHistSize - 1;
                    for (int i = 0; i < stripLen; i++) {
                        // This walks the circular history from newest to oldest. Java's % can
                        // return a negative value, so RING_HIST is added back before the second %.
                        // Example: head 0, i 0 gives newer index 29 and older index 28; head 5
                        // gives 4 and 3.
                        final int idxNewer = ((ringYHistHead - 1 - i) % RING_HIST + RING_HIST) % RING_HIST;
                        final int idxOlder = ((ringYHistHead - 2 - i) % RING_HIST + RING_HIST) % RING_HIST;
                        final float yN = ringYHist[idxNewer];
                        final float yO = ringYHist[idxOlder];
                        // 0 at the newest band, approaching 1 at the oldest.
                        final float tN = (float) i / stripLen;
                        final float tO = (float)(i + 1) / stripLen;
                        // Quadratic fade along the trail, from 0.85 of alpha at the newest band
                        // down to 0 at the oldest.
                        final float aN = alpha * (1f - tN) * (1f - tN) * 0.85f;
                        final float aO = alpha * (1f - tO) * (1f - tO) * 0.85f;
                        // Each band is 24 quads around the ring, with the newer height on the
                        // upper edge of each quad's vertex order.
                        for (int s = 0; s < circSeg; s++) {
                            final float a0 = (float) s * 6.2831855f / circSeg;
                            final float a1 = (float)(s + 1) * 6.2831855f / circSeg;
                            final float x0 = (float) pos.field_1352 + class_3532.method_15362(a0) * w;
                            final float z0 = (float) pos.field_1350 + class_3532.method_15374(a0) * w;
                            final float x1 = (float) pos.field_1352 + class_3532.method_15362(a1) * w;
                            final float z1 = (float) pos.field_1350 + class_3532.method_15374(a1) * w;
                            vcRing.method_22918(matRing, x0, yN, z0).method_22915(rC, gC, bC, aN);
                            vcRing.method_22918(matRing, x1, yN, z1).method_22915(rC, gC, bC, aN);
                            vcRing.method_22918(matRing, x1, yO, z1).method_22915(rC, gC, bC, aO);
                            vcRing.method_22918(matRing, x0, yO, z0).method_22915(rC, gC, bC, aO);
                        }
                    }
                    // The glow pass reuses the same history, so both passes line up.
                    final float glowR = w * 1.1f;
                    // Second pass of the same bands at 1.1× radius and lower opacity, acting as a
                    // glow.
                    for (int i = 0; i < stripLen; i++) {
                        final int idxNewer = ((ringYHistHead - 1 - i) % RING_HIST + RING_HIST) % RING_HIST;
                        final int idxOlder = ((ringYHistHead - 2 - i) % RING_HIST + RING_HIST) % RING_HIST;
                        final float yN = ringYHist[idxNewer];
                        final float yO = ringYHist[idxOlder];
                        final float tN = (float) i / stripLen;
                        final float tO = (float)(i + 1) / stripLen;
                        final float aN = alpha * (1f - tN) * (1f - tN) * 0.22f;
                        final float aO = alpha * (1f - tO) * (1f - tO) * 0.22f;
                        for (int s = 0; s < circSeg; s++) {
                            final float a0 = (float) s * 6.2831855f / circSeg;
                            final float a1 = (float)(s + 1) * 6.2831855f / circSeg;
                            final float x0 = (float) pos.field_1352 + class_3532.method_15362(a0) * glowR;
                            final float z0 = (float) pos.field_1350 + class_3532.method_15374(a0) * glowR;
                            final float x1 = (float) pos.field_1352 + class_3532.method_15362(a1) * glowR;
                            final float z1 = (float) pos.field_1350 + class_3532.method_15374(a1) * glowR;
                            vcRing.method_22918(matRing, x0, yN, z0).method_22915(rC, gC, bC, aN);
                            vcRing.method_22918(matRing, x1, yN, z1).method_22915(rC, gC, bC, aN);
                            vcRing.method_22918(matRing, x1, yO, z1).method_22915(rC, gC, bC, aO);
                            vcRing.method_22918(matRing, x0, yO, z0).method_22915(rC, gC, bC, aO);
                        }
                    }
                }
                // Four concentric circles, from wide and faint to a thin bright line and a white
                // inner edge.
                Render3DUtility.drawCircle(matrices, vcp, quadsLayer, pos.field_1352, ringY, pos.field_1350, w * 1.15f, w * 0.28f, 48, fadeColor, alpha * 0.06f);
                Render3DUtility.drawCircle(matrices, vcp, quadsLayer, pos.field_1352, ringY, pos.field_1350, w * 1.06f, w * 0.14f, 48, fadeColor, alpha * 0.16f);
                Render3DUtility.drawCircle(matrices, vcp, quadsLayer, pos.field_1352, ringY, pos.field_1350, w, 0.035f, 48, fadeColor, alpha * 0.90f);
                Render3DUtility.drawCircle(matrices, vcp, quadsLayer, pos.field_1352, ringY, pos.field_1350, w * 0.94f, 0.018f, 48, 0xFFFFFFFF, alpha * 0.22f);
                // The bloom uses primary, not the faded colour, and takes its fade from the alpha
                // argument.
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, ringY, pos.field_1350, w * 1.8f, primary, alpha * 0.12f, 0f, cameraYaw, cameraPitch, seeThrough);
            }
            case "RING_V2" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                final int secondary = getColorARGB(mod, "secondary", 0xFF6B8DD6);
                // The same alpha fade as fadeColor, with the alpha byte kept at 1 or more.
                final int fadeColor2 = (secondary & 0x00FFFFFF) | (Math.max(1, (int)(((secondary >> 24) & 0xFF) * alpha)) << 24);
                // Time wraps every 100 s to keep float precision. The factor 1.9 sets the bounce
                // rate.
                final double step = ((System.currentTimeMillis() % 100000L) / 1000.0) * animSpeed * 1.9;
                // abs(sin) bounces between 0 and h. At animSpeed 1 each bounce takes about π / 1.9
                // ≈ 1.65 s.
                final double headY = Math.abs(Math.sin(step)) * h;
                // The tail lags the head by 0.4 radians of phase, so it trails behind the bounce.
                final double tailBaseY = Math.abs(Math.sin(step - 0.4)) * h;
                final float headSize = 0.20f * scale;
                final float tailSize = 0.14f * scale;
                final int totalPoints = 48;
                final int tailSegments = 6;
                for (int i = 0; i < totalPoints; i++) {
                    final float angle = i * 6.2831855f / totalPoints;
                    final float xOffset = class_3532.method_15362(angle) * w;
                    final float zOffset = class_3532.method_15374(angle) * w;
                    // Colour blends by sin(angle), giving primary on one side of the ring and
                    // secondary on the other.
                    final int ringColor = lerpColor(fadeColor, fadeColor2, (class_3532.method_15374(angle) + 1f) * 0.5f);
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, pos.field_1352 + xOffset, pos.field_1351 + headY, pos.field_1350 + zOffset, headSize, ringColor, alpha * 0.95f, 0f, cameraYaw, cameraPitch, seeThrough);
                    // A soft halo three times the head size sits behind each point.
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352 + xOffset, pos.field_1351 + headY, pos.field_1350 + zOffset, headSize * 3f, ringColor, alpha * 0.18f, 0f, cameraYaw, cameraPitch, seeThrough);
                    for (int t = 1; t <= tailSegments; t++) {
                        // tailProgress runs 1/7 to 6/7 and never reaches the tail base itself.
                        final float tailProgress = (float) t / (tailSegments + 1);
                        final double tailY = headY + (tailBaseY - headY) * tailProgress;
                        // Tail points dim toward the base. The 6th point keeps 1/7 of 0.72 of
                        // alpha.
                        final float tailAlpha = alpha * (1f - tailProgress) * 0.72f;
                        Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, pos.field_1352 + xOffset, pos.field_1351 + tailY, pos.field_1350 + zOffset, tailSize, ringColor, tailAlpha, 0f, cameraYaw, cameraPitch, seeThrough);
                    }
                }
            }
            case "BOX" -> {
                // Offsets by half the width so the box is centred on the entity.
                final double halfW = w * 0.5;
                Render3DUtility.drawBoxOutline(matrices, vcp, seeThrough ? CustomRenderLayers.LINES_NO_DEPTH : CustomRenderLayers.LINES_WITH_DEPTH, pos.field_1352 - halfW, pos.field_1351, pos.field_1350 - halfW, w, h, w, fadeColor, 0.9f);
            }
            case "GHOST" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                final float time = (System.currentTimeMillis() % 100000L) / 1000f * animSpeed;
                // Truncated. 0 or less draws no ghosts.
                final int ghostCount = (int) getNumber(mod, "ghost_count", 3.0);
                final class_2960 ghostTex = switch (getEnumName(mod, "ghost_texture", "BLOOM")) {
                    case "STAR" -> ParticleTextureManager.STAR;
                    case "FIREFLY" -> ParticleTextureManager.FIREFLY;
                    default -> ParticleTextureManager.BLOOM;
                };
                // The orbit radius is 0.8 of w, which already includes scale.
                final float entityRadius = w * 0.8f;
                final float entityCenterY = (float) pos.field_1351 + h * 0.5f;
                float baseFreq = 1.0f;
                // Frequency ratios 1 : 1.618 : 2.618 keep the three axes out of step, so each
                // orbit takes a long time to repeat.
                float freq2 = baseFreq * 1.618f;
                float freq3 = baseFreq * 2.618f;
                for (int g = 0; g < ghostCount; g++) {
                    // Ghosts are spread evenly around the circle.
                    final float phaseOffset = g * (6.2831855f / ghostCount);
                    final float gx = (float) pos.field_1352 + class_3532.method_15362(time * baseFreq + phaseOffset) * entityRadius;
                    final float gy = entityCenterY + class_3532.method_15374(time * freq2 + phaseOffset * 1.3f) * h * 0.4f;
                    final float gz = (float) pos.field_1350 + class_3532.method_15374(time * freq3 + phaseOffset * 0.7f) * entityRadius;
                    // Ghosts draw in primary; the faded display colour is not used here.
                    final float ghostSize = 0.35f * scale;
                    final float ghostAlpha = alpha * 0.85f;
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ghostTex, gx, gy, gz, ghostSize, primary, ghostAlpha, 0f, cameraYaw, cameraPitch, seeThrough);
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, gx, gy, gz, ghostSize * 2.5f, primary, ghostAlpha * 0.3f, 0f, cameraYaw, cameraPitch, seeThrough);
                    for (int trail = 1; trail <= 5; trail++) {
                        // Each trail point samples the same path 0.08 s earlier.
                        final float trailTime = time - trail * 0.08f;
                        final float tx = (float) pos.field_1352 + class_3532.method_15362(trailTime * baseFreq + phaseOffset) * entityRadius;
                        final float ty = entityCenterY + class_3532.method_15374(trailTime * freq2 + phaseOffset * 1.3f) * h * 0.4f;
                        final float tz = (float) pos.field_1350 + class_3532.method_15374(trailTime * freq3 + phaseOffset * 0.7f) * entityRadius;
                        // At trail 5 the alpha factor is 0.1 × 0.5 and the size 0.4 of the ghost.
                        final float trailAlpha = ghostAlpha * (1f - trail * 0.18f) * 0.5f;
                        final float trailSize = ghostSize * (1f - trail * 0.12f);
                        Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, tx, ty, tz, trailSize, primary, trailAlpha, 0f, cameraYaw, cameraPitch, seeThrough);
                    }
                }
            }
            case "SOUL" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                final float time = (System.currentTimeMillis() % 100000L) / 1000f * animSpeed;
                final float radius = w * 0.8f;
                final int numStreams = 3;
                final int particlesPerStream = 12;
                final class_2960 soulTex = switch (getEnumName(mod, "soul_texture", "FIREFLY")) {
                    case "STAR" -> ParticleTextureManager.STAR;
                    case "BLOOM" -> ParticleTextureManager.BLOOM;
                    case "BLOOM_SOFT" -> ParticleTextureManager.BLOOM_SOFT;
                    default -> ParticleTextureManager.FIREFLY;
                };
                for (int stream = 0; stream < numStreams; stream++) {
                    // The three streams start 120 degrees apart.
                    final float streamOffset = stream * (6.2831855f / numStreams);
                    for (int i = 0; i < particlesPerStream; i++) {
                        // t runs 0 to 11/12, so the top particle sits just under full height.
                        final float t = (float) i / particlesPerStream;
                        // Each stream coils 1.5 turns from bottom to top and widens from half to
                        // full radius.
                        final float angle = time * 2.0f + streamOffset + t * 6.2831855f * 1.5f;
                        final float orbitRadius = radius * (0.5f + 0.5f * t);
                        final float px = (float) pos.field_1352 + class_3532.method_15362(angle) * orbitRadius;
                        // Each particle bobs ±0.15 with its own phase from its index.
                        final float py = (float) pos.field_1351 + h * t + (float) Math.sin(time * 2.5f + i) * 0.15f;
                        final float pz = (float) pos.field_1350 + class_3532.method_15374(angle) * orbitRadius;
                        // Opacity falls to 0.6 of its start value toward the top.
                        final float particleAlpha = alpha * (1f - t * 0.4f) * 0.75f;
                        // Size shrinks from 0.12 toward 0.065, times scale.
                        final float particleSize = (0.12f - t * 0.06f) * scale;
                        final float rotation = time * 30f + i * 45f;
                        Render3DUtility.drawTexturedBillboard(matrices, vcp, soulTex, px, py, pz, particleSize, primary, particleAlpha, rotation, cameraYaw, cameraPitch, seeThrough);
                    }
                }
                // A base circle of half w at the feet plus offset, lifted 0.02.
                Render3DUtility.drawCircle(matrices, vcp, quadsLayer, pos.field_1352, pos.field_1351 + 0.02 + offset, pos.field_1350, w * 0.5f, 0.03f, 32, fadeColor, alpha * 0.5f);
            }
            case "SPIRAL" -> {
                final float time = (System.currentTimeMillis() % 100000L) / 1000f * animSpeed;
                final float spiralRadius = w * 0.9f;
                final int spiralColor2 = getColorARGB(mod, "secondary", 0xFF6B8DD6);
                final int fadeColor2 = (spiralColor2 & 0x00FFFFFF) | (Math.max(1, (int)(((spiralColor2 >> 24) & 0xFF) * alpha)) << 24);
                for (int stream = 0; stream < 3; stream++) {
                    final float streamAngle = stream * (6.2831855f / 3);
                    // Stream 0 uses the primary fade, stream 1 the secondary, and stream 2 the mix
                    // of both.
                    final int streamColor = stream == 0 ? fadeColor : (stream == 1 ? fadeColor2 : lerpColor(fadeColor, fadeColor2, 0.5f));
                    final float spiralRotation = time * 2.0f + streamAngle;
                    Render3DUtility.drawSpiral(matrices, vcp, quadsLayer, pos.field_1352, pos.field_1351, pos.field_1350, h, spiralRadius, 0.04f * scale, 2, spiralRotation, streamColor, alpha * 0.7f);
                }
            }
            case "LEGACY" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                final String legacyTexName = getEnumName(mod, "legacy_texture", "MARKER");
                // The texture is resolved by enum constant name.
                final class_2960 legacyTex = ParticleTextureManager.getLegacyTexture(legacyTexName);

                final float legacyScale = 1.2f * scale; // Base scale for the floating marker
                final float legacyY = (float) pos.field_1351 + h * 0.5f + offset; // Float in the middle of their body

                // Soft roll and bloom behind the texture
                final float rollAngle = (now % (long)(4000f / animSpeed)) / (4000f / animSpeed) * 360f;

                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, legacyY, pos.field_1350, legacyScale * 3f, primary, alpha * 0.15f, 0f, cameraYaw, cameraPitch, seeThrough);
                // The bloom turns at a tenth of the roll speed, behind the marker.
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, pos.field_1352, legacyY, pos.field_1350, legacyScale * 2f, primary, alpha * 0.3f, rollAngle * 0.1f, cameraYaw, cameraPitch, seeThrough);
                Render3DUtility.drawTexturedBillboard(matrices, vcp, legacyTex, pos.field_1352, legacyY, pos.field_1350, legacyScale, primary, alpha * 0.9f, rollAngle, cameraYaw, cameraPitch, seeThrough);
            }
            case "CHAIN" -> {
                final int secondary = getColorARGB(mod, "secondary", 0xFF6B8DD6);
                final int fadeColor2 = (secondary & 0x00FFFFFF) | (Math.max(1, (int)(((secondary >> 24) & 0xFF) * alpha)) << 24);
                final int chainColor = lerpColor(fadeColor, fadeColor2, 0.5f);
                final float chainRot = ((System.currentTimeMillis() % 100000L) / 1000f) * animSpeed * 60f;
                // The radius uses the raw width, not w, so it ignores the 0.7 factor that w
                // applies.
                final float radius = trackedTarget.method_17681() * 1.05f * scale;
                // chainHeight scales with scale. The radius above does too, so both grow together.
                final float chainHeight = h * 0.82f * scale;
                final int segments = 18;

                final class_1921 chainLayer = CustomRenderLayers.getTextured(ParticleTextureManager.CHAIN, seeThrough);

                // A second cylinder offset by 90 degrees crosses the first.
                renderTargetChainCylinder(matrices, vcp, chainLayer, (float) pos.field_1352, (float) pos.field_1351 + h * 0.5f + offset, (float) pos.field_1350, radius, chainHeight, chainRot, 0f, chainColor, alpha * 0.9f, segments);
                renderTargetChainCylinder(matrices, vcp, chainLayer, (float) pos.field_1352, (float) pos.field_1351 + h * 0.5f + offset, (float) pos.field_1350, radius, chainHeight, chainRot, 90f, chainColor, alpha * 0.9f, segments);
            }
            case "ORB" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                final float orbElapsed = ((System.currentTimeMillis() % 100000L) / 1000f) * animSpeed;
                final float entityCenterY = (float) pos.field_1351 + h * 0.5f + offset;
                final class_2960 orbTex = switch (getEnumName(mod, "orb_texture", "BLOOM")) {
                    case "STAR" -> ParticleTextureManager.STAR;
                    case "FIREFLY" -> ParticleTextureManager.FIREFLY;
                    case "BLOOM_SOFT" -> ParticleTextureManager.BLOOM_SOFT;
                    default -> ParticleTextureManager.BLOOM;
                };
                final float orbitR = w * 0.95f;
                final float orbitSpd = 1.4f;
                final float orbSize = 0.40f * scale;
                final int trailLen = 16;
                final float trailDt = 0.055f;
                for (int o = 0; o < 3; o++) {
                    // 2.0943952 is 2π/3, spacing three orbs evenly.
                    final float phase = (float) o * 2.0943952f;
                    for (int t = 0; t <= trailLen; t++) {
                        // The trail runs 16 steps of 0.055 s back in time, ending at the current
                        // position when t equals trailLen.
                        final float tTime = orbElapsed - (float)(trailLen - t) * trailDt;
                        final float angle = tTime * orbitSpd + phase;
                        final float tx = (float) pos.field_1352 + class_3532.method_15362(angle) * orbitR;
                        final float tz = (float) pos.field_1350 + class_3532.method_15374(angle) * orbitR;
                        final float ty = entityCenterY + class_3532.method_15374(tTime * 1.7f + phase) * h * 0.20f;
                        final float progress = (float) t / trailLen;
                        // Quadratic fade, so older trail points drop off quickly.
                        final float tAlpha = alpha * progress * progress;
                        // Size grows from 30% at the oldest point to full at the head.
                        final float tSize = orbSize * (0.3f + 0.7f * progress);
                        // The last point is the orb head; it gets the larger glow and its own
                        // spin.
                        if (t == trailLen) {
                            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, tx, ty, tz, tSize * 3.5f, primary, alpha * 0.22f, 0f, cameraYaw, cameraPitch, seeThrough);
                            Render3DUtility.drawTexturedBillboard(matrices, vcp, orbTex, tx, ty, tz, tSize, primary, alpha * 0.95f, orbElapsed * 28f + o * 120f, cameraYaw, cameraPitch, seeThrough);
                        } else {
                            Render3DUtility.drawTexturedBillboard(matrices, vcp, orbTex, tx, ty, tz, tSize, primary, tAlpha * 0.75f, 0f, cameraYaw, cameraPitch, seeThrough);
                            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, tx, ty, tz, tSize * 2.2f, primary, tAlpha * 0.18f, 0f, cameraYaw, cameraPitch, seeThrough);
                        }
                    }
                }
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, entityCenterY, pos.field_1350, w * 0.75f * scale, primary, alpha * 0.15f, 0f, cameraYaw, cameraPitch, seeThrough);
            }
            case "RHOMB" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                final long nowMs = System.currentTimeMillis();
                final float entityCenterY = (float) pos.field_1351 + h * 0.5f + offset;
                // Truncated and held at 1 or more, so the division by rhombAmount below is never
                // by zero.
                final int rhombAmount = Math.max(1, (int) getNumber(mod, "rhomb_amount", 3.0));
                // Degrees per second. animSpeed 1 gives 50°/s, one orbit every 7.2 s.
                final float orbitSpeed = animSpeed * 50f;

                if (rhombAmount == 1) {
                    // 6283 ms is close to 2π seconds, so sin is almost continuous when the modulo
                    // wraps.
                    final float timeRot = (nowMs % 6283L) / 1000f;
                    // The spin swings between -360 and 360 degrees.
                    final float spinAngle = (float) Math.sin(timeRot) * 360f;
                    final float rhombSize = w * 0.55f * scale;
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, entityCenterY, pos.field_1350, rhombSize * 5.0f, fadeColor, alpha * 0.22f, 0f, cameraYaw, cameraPitch, seeThrough);
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.RHOMBUS, pos.field_1352, entityCenterY, pos.field_1350, rhombSize * 2.0f, fadeColor, alpha * 0.92f, spinAngle, cameraYaw, cameraPitch, seeThrough);
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, pos.field_1352, entityCenterY, pos.field_1350, rhombSize * 3.0f, fadeColor, alpha * 0.28f, spinAngle * 0.5f, cameraYaw, cameraPitch, seeThrough);
                } else {
                    // Time wraps every 100 s; orbitSpeed is in degrees per second.
                    final float t = (nowMs % 100000L);
                    final float orbitR = w * 0.80f * scale;
                    final float rhombSize = w * 0.44f * scale;
                    final float baseAngle = (t / 1000f) * orbitSpeed;
                    for (int ri = 0; ri < rhombAmount; ri++) {
                        // Rhombs are spaced 360/n degrees apart; three gives 120°.
                        final float angle = (float) Math.toRadians(baseAngle + (ri * 360f / rhombAmount));
                        final float rx = (float) pos.field_1352 + class_3532.method_15362(angle) * orbitR;
                        final float rz = (float) pos.field_1350 + class_3532.method_15374(angle) * orbitR;
                        // The bob period is 700·2π ms, about 4.4 s, and each rhomb is offset by
                        // 1.1 rad.
                        final float floatY = entityCenterY + (float) Math.sin(t / 700f + ri * 1.1f) * h * 0.18f;
                        // Each rhomb's spin is offset by 0.9 rad so they do not turn in step.
                        final float selfSpin = (float) Math.sin((nowMs % 6283L) / 1000f + ri * 0.9f) * 360f;
                        Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, rx, floatY, rz, rhombSize * 3.5f, fadeColor, alpha * 0.20f, 0f, cameraYaw, cameraPitch, seeThrough);
                        Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.RHOMBUS, rx, floatY, rz, rhombSize * 2.0f, fadeColor, alpha * 0.90f, selfSpin, cameraYaw, cameraPitch, seeThrough);
                    }
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, entityCenterY, pos.field_1350, w * 0.65f * scale, fadeColor, alpha * 0.32f, 0f, cameraYaw, cameraPitch, seeThrough);
                }
            }
            case "CRYSTALS" -> {
                final float cameraYaw = mc.field_1773.method_19418().method_19330();
                final float cameraPitch = mc.field_1773.method_19418().method_19329();
                final int secondary = getColorARGB(mod, "secondary", 0xFF6B8DD6);
                final int fadeColor2 = (secondary & 0x00FFFFFF) | (Math.max(1, (int)(((secondary >> 24) & 0xFF) * alpha)) << 24);
                final float time = (System.currentTimeMillis() % 100000L) / 1000f * animSpeed;
                final float orbitR = trackedTarget.method_17681() * 1.05f * scale;
                final float crystalSize = 0.1f * scale;
                // 18 crystals, one every 20 degrees.
                for (int i = 0; i < 360; i += 20) {
                    final float angle = (float) Math.toRadians(i) + time * 0.3f;
                    // The orbit widens from 0.7× toward 1.2× as the target fades.
                    final float orbitScale = 1.2f - 0.5f * alpha;
                    final float sin = class_3532.method_15374(angle) * orbitR * orbitScale;
                    final float cos = class_3532.method_15362(angle) * orbitR * orbitScale;
                    // Height follows abs(sin(i)). i = 90 or 270 sits at full height plus 0.1; 0
                    // and 180 sit at 0.1.
                    final float cy = (float) pos.field_1351 + 0.1f + h * Math.abs(class_3532.method_15374((float) Math.toRadians(i)));
                    final float cx = (float) pos.field_1352 + sin;
                    final float cz = (float) pos.field_1350 + cos;

                    final int crystalColor = lerpColor(fadeColor, fadeColor2, (class_3532.method_15374(angle) + 1f) * 0.5f);
                    // Each crystal's tall axis is pointed at the target's mid-height.
                    final class_243 dir = new class_243(pos.field_1352 - cx, pos.field_1351 + h * 0.5f - cy, pos.field_1350 - cz).method_1029();
                    drawTargetCrystal(matrices, vcp, quadsLayer, cx, cy, cz, crystalSize, crystalColor, alpha * 0.95f, dir);
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, cx, cy, cz, 0.95f * scale, crystalColor, alpha * 0.22f, 0f, cameraYaw, cameraPitch, seeThrough);
                }
            }
            // Unknown styles draw nothing.
            default -> {}
        }
    }

    private void renderTargetChainCylinder(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, float centerX, float centerY, float centerZ, float radius, float height, float rotationDeg, float offsetAngleDeg, int color, float alpha, int segments) {
        matrices.method_22903();
        // The cylinder is centred here, so the rotations below turn it about its own middle.
        matrices.method_46416(centerX, centerY, centerZ);
        // Both the z and x rotations use the same angle, so the cylinder tumbles as well as spins.
        matrices.method_22907(class_7833.field_40718.rotationDegrees(rotationDeg + offsetAngleDeg));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(rotationDeg + offsetAngleDeg));

        class_4588 vc = vcp.method_73477(layer);
        Matrix4f mat = matrices.method_23760().method_23761();

        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        // Clamped to 0..1 because the caller passes a product of factors.
        float a = Math.max(0f, Math.min(1f, alpha));

        float halfHeight = height * 0.5f;
        // The chain texture repeats 4 times around the circumference.
        float texRepeat = 4.0f;

        for (int i = 0; i < segments; i++) {
            float angle1 = (float) i * 6.2831855f / segments; float angle2 = (float) (i + 1) * 6.2831855f / segments;
            float x1 = class_3532.method_15362(angle1) * radius; float z1 = class_3532.method_15374(angle1) * radius;
            float x2 = class_3532.method_15362(angle2) * radius; float z2 = class_3532.method_15374(angle2) * radius;

            // u runs 0..4 around the circumference.
            float u1 = ((float) i / segments) * texRepeat;
            float u2 = ((float) (i + 1) / segments) * texRepeat;

            // v is 1 at the bottom edge and 0 at the top, so the texture is not flipped.
            vc.method_22918(mat, x1, -halfHeight, z1).method_22913(u1, 1f).method_22915(r, g, b, a);
            vc.method_22918(mat, x2, -halfHeight, z2).method_22913(u2, 1f).method_22915(r, g, b, a);
            vc.method_22918(mat, x2, halfHeight, z2).method_22913(u2, 0f).method_22915(r, g, b, a);
            vc.method_22918(mat, x1, halfHeight, z1).method_22913(u1, 0f).method_22915(r, g, b, a);
        }
        matrices.method_22909();
    }

    private void drawTargetCrystal(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, float x, float y, float z, float size, int color, float alpha, class_243 direction) {
        matrices.method_22903();
        matrices.method_46416(x, y, z);
        Vector3f dir = new Vector3f((float) direction.field_1352, (float) direction.field_1351, (float) direction.field_1350);
        // A near-zero direction leaves the crystal unrotated instead of normalising a degenerate
        // vector.
        if (dir.lengthSquared() > 1.0e-6f) {
            dir.normalize();
            // rotationTo turns +Y onto dir, so the octahedron's tall axis points along dir.
            matrices.method_22907(new Quaternionf().rotationTo(new Vector3f(0f, 1f, 0f), dir));
        }
        // Scaling comes after the rotation, so the crystal is 3×size tall and 2×size wide.
        matrices.method_22905(size, size, size);
        class_4588 vc = vcp.method_73477(layer);
        Matrix4f mat = matrices.method_23760().method_23761();

        // The alpha byte is at least 1; brightness then scales only the RGB channels.
        int base = (color & 0x00FFFFFF) | (Math.max(1, (int)(alpha * 255f)) << 24);
        for (int i = 0; i < TARGET_CRYSTAL_FACES.length; i++) {
            int[] face = TARGET_CRYSTAL_FACES[i];
            // Brightness is looked up by face index, which is why both arrays must have the same
            // length.
            int shaded = applyBrightness(base, TARGET_CRYSTAL_BRIGHTNESS[i]);
            float r = ((shaded >> 16) & 0xFF) / 255f;
            float g = ((shaded >> 8) & 0xFF) / 255f;
            float b = (shaded & 0xFF) / 255f;
            float a = ((shaded >> 24) & 0xFF) / 255f;
            Vector3f v1 = TARGET_CRYSTAL_VERTICES[face[0]];
            Vector3f v2 = TARGET_CRYSTAL_VERTICES[face[1]];
            Vector3f v3 = TARGET_CRYSTAL_VERTICES[face[2]];

            vc.method_22918(mat, v1.x, v1.y, v1.z).method_22915(r, g, b, a);
            vc.method_22918(mat, v2.x, v2.y, v2.z).method_22915(r, g, b, a);
            vc.method_22918(mat, v3.x, v3.y, v3.z).method_22915(r, g, b, a);
            // The fourth vertex repeats the third, so each quad renders as one triangle face.
            vc.method_22918(mat, v3.x, v3.y, v3.z).method_22915(r, g, b, a);
        }
        matrices.method_22909();
    }

    /**
     * Scales RGB by brightness, clamps each channel to 0..255 and keeps alpha unchanged.
     */
    private static int applyBrightness(int color, float brightness) {
        // Alpha passes through unchanged, so brightness never makes a face more or less
        // transparent.
        int alpha = (color >> 24) & 0xFF;
        int red = Math.min(255, Math.max(0, (int)(((color >> 16) & 0xFF) * brightness)));
        int green = Math.min(255, Math.max(0, (int)(((color >> 8) & 0xFF) * brightness)));
        int blue = Math.min(255, Math.max(0, (int)((color & 0xFF) * brightness)));
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private void renderBlockHighlight(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp) {
        final Module mod = getModule("block_highlight");
        if (mod == null || !mod.isEnabled()) return;
        // Returns for any hit result that is not a block hit.
        final class_239 hit = mc.field_1765;
        if (!(hit instanceof class_3965 blockHit)) return;
        final class_2338 blockPos = blockHit.method_17777();
        if (mc.field_1687 == null) return;
        final class_2680 blockState = mc.field_1687.method_8320(blockPos);
        if (blockState.method_26215()) return;
        final class_265 shape = blockState.method_26172(mc.field_1687, blockPos, class_3726.method_16195(mc.field_1724));
        // An empty shape draws nothing.
        if (shape.method_1110()) return;
        final class_243 cam = mc.field_1773.method_19418().method_71156();
        final double ox = blockPos.method_10263() - cam.field_1352;
        final double oy = blockPos.method_10264() - cam.field_1351;
        final double oz = blockPos.method_10260() - cam.field_1350;
        final String mode = getEnumName(mod, "mode", "BOTH");
        final int lineColor = getColorARGB(mod, "line_color", 0xCCFFFFFF);
        final int fillColor = getColorARGB(mod, "fill_color", 0xFF1A1A1A);
        final float fillAlpha = (float) getNumber(mod, "fill_alpha", 0.25);
        // Boxes grow by 0.002 on every side so lines and fill sit just outside the block faces.
        final double expand = 0.002;
        // Shapes made of several boxes draw each box separately, so their edges overlap where the
        // boxes touch.
        for (final class_238 box : shape.method_1090()) {
            final double bx = ox + box.field_1323 - expand;
            final double by = oy + box.field_1322 - expand;
            final double bz = oz + box.field_1321 - expand;
            final double bw = (box.field_1320 - box.field_1323) + expand * 2;
            final double bh = (box.field_1325 - box.field_1322) + expand * 2;
            final double bd = (box.field_1324 - box.field_1321) + expand * 2;
            // Mode "FILL" skips the outline and "OUTLINE" skips the fill. "BOTH" or any other
            // value draws both.
            if (!"FILL".equals(mode)) Render3DUtility.drawBoxOutline(matrices, vcp, CustomRenderLayers.LINES_WITH_DEPTH, bx, by, bz, bw, bh, bd, lineColor, 1.0f);
            if (!"OUTLINE".equals(mode)) Render3DUtility.drawFilledBox(matrices, vcp, CustomRenderLayers.QUADS_WITH_DEPTH, bx, by, bz, bw, bh, bd, fillColor, fillAlpha);
        }
    }

    private void renderJumpCircles(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp) {
        final Module mod = getModule("jump_circle");
        // Disabling discards pending circles, so re-enabling never shows old ones.
        if (mod == null || !mod.isEnabled()) { activeJumpCircles.clear(); return; }
        ParticleTextureManager.ensureInitialized();
        final String mode = getEnumName(mod, "mode", "NOXIUM");
        final long lifetime = (long) getNumber(mod, "lifetime", 2500.0);
        final float startR = (float) getNumber(mod, "start_radius", 0.1);
        final float endR = (float) getNumber(mod, "end_radius", 1.5);
        final float rotateSpeed = (float) getNumber(mod, "rotate_speed", 0.0);
        final float circleScale = (float) getNumber(mod, "circle_scale", 1.0);
        final int color1 = getColorARGB(mod, "color", 0xCC8E44AD);
        // color2 falls back to color, which gives a single-colour circle.
        final int color2 = getColorARGB(mod, "color2", color1);
        final float cameraYaw = mc.field_1773.method_19418().method_19330();
        final float cameraPitch = mc.field_1773.method_19418().method_19329();
        final class_243 cam = mc.field_1773.method_19418().method_71156();
        // An explicit iterator so expired circles can be removed while looping.
        final Iterator<JumpCircle> iter = activeJumpCircles.iterator();
        while (iter.hasNext()) {
            final JumpCircle circle = iter.next();
            // NOXIUM circles always last at least 2500 ms.
            final long effectiveLifetime = "NOXIUM".equals(mode) ? Math.max(lifetime, 2500L) : lifetime;
            if (circle.isExpired(effectiveLifetime)) { iter.remove(); continue; }
            final double cx = circle.position.field_1352 - cam.field_1352;
            final double cy = circle.position.field_1351 - cam.field_1351;
            final double cz = circle.position.field_1350 - cam.field_1350;

            if ("NOXIUM".equals(mode)) {
                final long elapsedMs = System.currentTimeMillis() - circle.spawnTime;
                if (elapsedMs > effectiveLifetime) { iter.remove(); continue; }
                // Phase one takes the first 1000 ms and grows the radius with backOut to 2×. Phase
                // two shrinks it with backIn over the remaining time, which is 1500 ms for a 2500
                // ms lifetime.
                final float firstPhase = class_3532.method_15363(elapsedMs / 1000f, 0f, 1f);
                final float secondPhase = class_3532.method_15363((elapsedMs - 1000f) / Math.max(1f, (float) effectiveLifetime - 1000f), 0f, 1f);
                final float radiusMul = elapsedMs <= 1000 ? (2f * backOut(firstPhase)) : (2f * (1f - backIn(secondPhase)));
                // At circle_scale 1 the radius reaches 1.6 at 1000 ms. Early in phase two backIn
                // dips below zero, so the radius briefly grows past 1.6 before shrinking to 0.
                final float radius = 0.8f * radiusMul * circleScale;
                // Fully opaque in phase one, then fading linearly through phase two.
                final float alpha = elapsedMs <= 1000 ? 1f : class_3532.method_15363(1f - secondPhase, 0f, 1f);
                // Colour is 35% of the way from color to color2.
                final int jumpColor = lerpColor(color1, color2, 0.35f);
                // Lifted 0.005 above the ground point. Alpha is also scaled by the blended
                // colour's own alpha.
                Render3DUtility.drawGroundTexturedQuad(matrices, vcp, ParticleTextureManager.JUMP_NOXIUM, cx, cy + 0.005, cz, radius, jumpColor, alpha * (((jumpColor >> 24) & 0xFF) / 255f), 0f);
                continue;
            }

            final float progress = circle.progress(lifetime);
            // The bounce easing makes the ring overshoot and settle as it expands from
            // start_radius to end_radius.
            final float easedProgress = bounceOut(progress);
            final float radius = class_3532.method_16439(easedProgress, startR, endR) * circleScale;

            float alpha;
            // Fades in over the first 15%, holds, then fades out over the last 15%.
            if (progress < 0.15f) alpha = progress / 0.15f;
            else if (progress < 0.85f) alpha = 1f;
            else alpha = 1f - (progress - 0.85f) / 0.15f;
            // Non-NOXIUM modes take their opacity from color's alpha byte as well as the fade.
            alpha *= ((color1 >> 24) & 0xFF) / 255f;

            final float age = System.currentTimeMillis() - circle.spawnTime;
            final float baseRot = (age / 1000f) * 0.5f * 360f;
            // rotate_speed 1 gives 0.36 degrees per ms, 360 degrees per second. The default turns
            // 18 degrees per second.
            final float rot = rotateSpeed > 0.01f ? (age * rotateSpeed * 0.36f) : (baseRot * 0.1f);
            // The spin direction reverses for the last 30% of the lifetime.
            final float finalRot = progress > 0.7f ? -rot : rot;

            // Lifted 0.001 above the ground point.
            drawGradientGroundDisk(matrices, vcp, cx, cy + 0.001, cz, radius, color1, color2, alpha, finalRot);

            float glowPulse = 1f;
            // Between 65% and 85% the glow swells by up to 40% in one half-sine.
            if (progress > 0.65f && progress < 0.85f) {
                final float pulseProgress = (progress - 0.65f) / 0.2f;
                glowPulse = 1f + 0.4f * (float)Math.sin(pulseProgress * Math.PI);
            }
            renderJumpCircleGlow(matrices, vcp, cx, cy + 0.001, cz, radius, color1, color2, alpha, glowPulse, finalRot, cameraYaw, cameraPitch);
        }
    }

    private void renderJumpCircleGlow(final class_4587 matrices, final class_4597.class_4598 vcp, final double cx, final double cy, final double cz, final float radius, final int c1, final int c2, final float alpha, final float glowPulse, final float rotDeg, final float cameraYaw, final float cameraPitch) {
        // Sixteen blobs per layer; the three layers get smaller and fainter outward.
        final int GLOW_COUNT = 16; final float[] layerScales = {0.18f, 0.14f, 0.10f}; final float[] layerAlphas = {0.25f, 0.15f, 0.08f};
        final float rotRad = (float) Math.toRadians(rotDeg);
        for (int layer = 0; layer < 3; layer++) {
            final float blobSize = radius * layerScales[layer] * glowPulse; final float blobAlpha = alpha * layerAlphas[layer] * glowPulse;
            // Layers too faint to see are skipped.
            if (blobAlpha < 0.01f) continue;
            for (int i = 0; i < GLOW_COUNT; i++) {
                final float angle = (float)(i * Math.PI * 2.0 / GLOW_COUNT) + rotRad;
                final float bx = (float)(cx + Math.cos(angle) * radius); final float bz = (float)(cz + Math.sin(angle) * radius);
                // ct runs 0 to 1 to 0 around the circle, so the colours meet without a seam.
                final float t = (float) i / GLOW_COUNT; final float ct = t < 0.5f ? (t * 2f) : (2f - t * 2f);
                final int blendedColor = lerpColor(c1, c2, ct);
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, bx, cy, bz, blobSize * 2.0f, blendedColor, blobAlpha, 0f, cameraYaw, cameraPitch, true);
            }
        }
        final int centerColor = lerpColor(c1, c2, 0.5f);
        // The centre uses the midpoint of both colours, rotated with the disk.
        Render3DUtility.drawGroundTexturedQuad(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, cx, cy, cz, radius * 0.5f, centerColor, alpha * 0.08f * glowPulse, rotDeg);
    }

    /**
     * Bounce easing: 0 at t=0, 1 at t=1, with three shrinking rebounds before the end.
     */
    private static float bounceOut(final float t) {
        if (t < 1f / 2.75f) return 7.5625f * t * t;
        else if (t < 2f / 2.75f) { final float t2 = t - 1.5f / 2.75f; return 7.5625f * t2 * t2 + 0.75f; }
        else if (t < 2.5f / 2.75f) { final float t2 = t - 2.25f / 2.75f; return 7.5625f * t2 * t2 + 0.9375f; }
        else { final float t2 = t - 2.625f / 2.75f; return 7.5625f * t2 * t2 + 0.984375f; }
    }

    /**
     * Back easing out: overshoots by about 10% before settling at 1.
     */
    private static float backOut(final float t) { final float c1 = 1.70158f; final float c3 = c1 + 1f; return 1f + c3 * (t - 1f) * (t - 1f) * (t - 1f) + c1 * (t - 1f) * (t - 1f); }
    /**
     * Back easing in: dips about 10% below 0 before rising to 1 at t=1.
     */
    private static float backIn(final float t) { final float c1 = 1.70158f; final float c3 = c1 + 1f; return c3 * t * t * t - c1 * t * t; }

    private static void drawGradientGroundDisk(final class_4587 matrices, final class_4597.class_4598 vcp, final double cx, final double cy, final double cz, final float radius, final int c1, final int c2, final float alpha, final float rotDeg) {
        // 64 segments give 5.625 degrees per slice.
        final int SEGMENTS = 64;
        final class_4588 vc = vcp.method_73477(CustomRenderLayers.getTexturedNoDepth(ParticleTextureManager.JUMP_CIRCLE));
        // Clamped to 0..1 because the fade and colour alpha are multiplied together.
        final Matrix4f mat = matrices.method_23760().method_23761(); final float a = Math.max(0f, Math.min(1f, alpha));
        final float fcx = (float) cx; final float fcy = (float) cy; final float fcz = (float) cz;
        // Each segment is one quad whose last vertex repeats the third, giving a pie-slice
        // triangle from the centre.
        for (int i = 0; i < SEGMENTS; i++) {
            final float angle1 = (float)(2.0 * Math.PI * i / SEGMENTS); final float angle2 = (float)(2.0 * Math.PI * (i + 1) / SEGMENTS);
            // rotDeg shifts the gradient around the disk, making the colour appear to rotate; a
            // negative rotDeg wraps back into 0..1.
            final float t0 = (((float) i / SEGMENTS + rotDeg / 360f) % 1f + 1f) % 1f; final float t1 = (((float) (i + 1) / SEGMENTS + rotDeg / 360f) % 1f + 1f) % 1f;
            // ct is a triangle wave, 0 to 1 and back to 0, so the gradient joins without a seam.
            final float ct0 = t0 < 0.5f ? (t0 * 2f) : (2f - t0 * 2f); final float ct1 = t1 < 0.5f ? (t1 * 2f) : (2f - t1 * 2f);
            // The centre colour is the average of the slice's two edge colours.
            final int col0 = lerpColor(c1, c2, ct0); final int col1 = lerpColor(c1, c2, ct1); final int colC = lerpColor(col0, col1, 0.5f);
            final float r0 = ((col0 >> 16) & 0xFF) / 255f; final float g0 = ((col0 >> 8) & 0xFF) / 255f; final float b0 = (col0 & 0xFF) / 255f;
            final float r1 = ((col1 >> 16) & 0xFF) / 255f; final float g1 = ((col1 >> 8) & 0xFF) / 255f; final float b1 = (col1 & 0xFF) / 255f;
            final float rC = ((colC >> 16) & 0xFF) / 255f; final float gC = ((colC >> 8) & 0xFF) / 255f; final float bC = (colC & 0xFF) / 255f;
            final float x1 = fcx + class_3532.method_15362(angle1) * radius; final float z1 = fcz + class_3532.method_15374(angle1) * radius;
            final float x2 = fcx + class_3532.method_15362(angle2) * radius; final float z2 = fcz + class_3532.method_15374(angle2) * radius;
            // UVs map the unit circle onto the texture, centred at (0.5, 0.5).
            final float u1 = 0.5f + 0.5f * class_3532.method_15362(angle1); final float v1 = 0.5f + 0.5f * class_3532.method_15374(angle1);
            final float u2 = 0.5f + 0.5f * class_3532.method_15362(angle2); final float v2 = 0.5f + 0.5f * class_3532.method_15374(angle2);
            vc.method_22918(mat, fcx, fcy, fcz).method_22913(0.5f, 0.5f).method_22915(rC, gC, bC, a); vc.method_22918(mat, x1, fcy, z1).method_22913(u1, v1).method_22915(r0, g0, b0, a);
            vc.method_22918(mat, x2, fcy, z2).method_22913(u2, v2).method_22915(r1, g1, b1, a); vc.method_22918(mat, x2, fcy, z2).method_22913(u2, v2).method_22915(r1, g1, b1, a);
        }
    }

    private void renderTrails(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final float tickDelta) {
        final Module mod = getModule("trails");
        // Nothing is drawn with no trails, and the settings are not read.
        if (mod == null || !mod.isEnabled() || entityTrails.isEmpty()) return;
        ParticleTextureManager.ensureInitialized();
        // The end colour defaults to transparent white, so trails fade out toward their tail.
        final int startColor = getColorARGB(mod, "start", 0xFFFFFFFF); final int endColor = getColorARGB(mod, "end", 0x00FFFFFF);
        final String mode = getEnumName(mod, "mode", "BLOOM");
        final float widthFactor = (float) getNumber(mod, "width", 1.4); final float trailHeight = (float) getNumber(mod, "height", 0.8);
        final float downOffset = (float) getNumber(mod, "down", 0.0); final float trailAlpha = (float) getNumber(mod, "alpha", 0.8);
        final float fade = (float) getNumber(mod, "fade", 0.8); final boolean renderHalf = getBoolean(mod, "render_half", false);
        // Defaults give 0.8 × 1.4 × 0.3 = 0.336 blocks of band height.
        final float bandHeight = trailHeight * widthFactor * 0.3f;
        final float cameraYaw = mc.field_1773.method_19418().method_19330(); final float cameraPitch = mc.field_1773.method_19418().method_19329();
        // One vertex consumer and matrix serve every quad-mode segment in this frame.
        final class_243 cam = mc.field_1773.method_19418().method_71156(); final class_4588 vc = vcp.method_73477(CustomRenderLayers.QUADS_NO_DEPTH); final Matrix4f mat = matrices.method_23760().method_23761();

        for (final List<TrailSegment> segments : entityTrails.values()) {
            // Only the end point of each segment is used. Consecutive segments are joined
            // pairwise, so at least two are needed.
            if (segments.size() < 2) continue;
            for (int i = 0; i < segments.size() - 1; i++) {
                final TrailSegment current = segments.get(i); final TrailSegment next = segments.get(i + 1);
                final class_243 p1 = current.getPosition(cam); final class_243 p2 = next.getPosition(cam);
                final float prog1 = current.getProgress(tickDelta); final float prog2 = next.getProgress(tickDelta);
                final float alpha1 = current.getAlpha(tickDelta) * fade * trailAlpha; final float alpha2 = next.getAlpha(tickDelta) * fade * trailAlpha;
                // Colour shifts from start to end as a segment ages.
                final int c1 = lerpColor(startColor, endColor, prog1); final int c2 = lerpColor(startColor, endColor, prog2);

                if ("BLOOM".equals(mode)) {
                    final float segDx = (float)(p2.field_1352 - p1.field_1352); final float segDy = (float)(p2.field_1351 - p1.field_1351); final float segDz = (float)(p2.field_1350 - p1.field_1350);
                    // Held at 0.001 or more, so segments that sit on top of each other still get a
                    // size.
                    final float segLen = Math.max(0.001f, class_3532.method_15355(segDx * segDx + segDy * segDy + segDz * segDz));
                    // With width 1.4, the point size grows from about 0.123 for new segments to
                    // about 0.291 at end of life.
                    final float baseSize1 = widthFactor * 0.16f * (0.55f + prog1 * 0.75f); final float baseSize2 = widthFactor * 0.16f * (0.55f + prog2 * 0.75f);
                    // The glow is at least 1.65× the gap between points, so fast movement still
                    // forms a continuous band.
                    final float glowSize1 = Math.max(baseSize1 * 2.4f, segLen * 1.65f); final float glowSize2 = Math.max(baseSize2 * 2.4f, segLen * 1.65f);
                    // Spin depends on age and index, so neighbouring points do not turn in step.
                    final float spin = prog1 * 160f + i * 11f;
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, p1.field_1352, p1.field_1351 - downOffset + trailHeight * 0.32f, p1.field_1350, glowSize1, c1, alpha1 * 0.42f, 0f, cameraYaw, cameraPitch, true);
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, p2.field_1352, p2.field_1351 - downOffset + trailHeight * 0.32f, p2.field_1350, glowSize2, c2, alpha2 * 0.42f, 0f, cameraYaw, cameraPitch, true);
                    // The core sits 0.34 × height up, slightly above the 0.32 of the glow.
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.FIREFLY, p1.field_1352, p1.field_1351 - downOffset + trailHeight * 0.34f, p1.field_1350, baseSize1, c1, alpha1 * 0.9f, spin, cameraYaw, cameraPitch, true);
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.FIREFLY, p2.field_1352, p2.field_1351 - downOffset + trailHeight * 0.34f, p2.field_1350, baseSize2, c2, alpha2 * 0.9f, spin + 14f, cameraYaw, cameraPitch, true);
                } else {
                    final float r1 = ((c1 >> 16) & 0xFF) / 255f; final float g1 = ((c1 >> 8) & 0xFF) / 255f; final float b1 = (c1 & 0xFF) / 255f;
                    final float r2 = ((c2 >> 16) & 0xFF) / 255f; final float g2 = ((c2 >> 8) & 0xFF) / 255f; final float b2 = (c2 & 0xFF) / 255f;
                    final float yOff = -downOffset;
                    // Half mode draws one band that fades to clear at half height. Otherwise two
                    // stacked bands fade to clear at full height.
                    if (renderHalf) {
                        vc.method_22918(mat, (float) p1.field_1352, (float)(p1.field_1351 + yOff), (float) p1.field_1350).method_22915(r1, g1, b1, alpha1);
                        vc.method_22918(mat, (float) p2.field_1352, (float)(p2.field_1351 + yOff), (float) p2.field_1350).method_22915(r2, g2, b2, alpha2);
                        vc.method_22918(mat, (float) p2.field_1352, (float)(p2.field_1351 + yOff + bandHeight * 0.5f), (float) p2.field_1350).method_22915(r2, g2, b2, 0f);
                        vc.method_22918(mat, (float) p1.field_1352, (float)(p1.field_1351 + yOff + bandHeight * 0.5f), (float) p1.field_1350).method_22915(r1, g1, b1, 0f);
                    } else {
                        vc.method_22918(mat, (float) p1.field_1352, (float)(p1.field_1351 + yOff), (float) p1.field_1350).method_22915(r1, g1, b1, alpha1);
                        vc.method_22918(mat, (float) p2.field_1352, (float)(p2.field_1351 + yOff), (float) p2.field_1350).method_22915(r2, g2, b2, alpha2);
                        vc.method_22918(mat, (float) p2.field_1352, (float)(p2.field_1351 + yOff + bandHeight * 0.5f), (float) p2.field_1350).method_22915(r2, g2, b2, alpha2 * 0.7f);
                        vc.method_22918(mat, (float) p1.field_1352, (float)(p1.field_1351 + yOff + bandHeight * 0.5f), (float) p1.field_1350).method_22915(r1, g1, b1, alpha1 * 0.7f);
                        vc.method_22918(mat, (float) p1.field_1352, (float)(p1.field_1351 + yOff + bandHeight * 0.5f), (float) p1.field_1350).method_22915(r1, g1, b1, alpha1 * 0.5f);
                        vc.method_22918(mat, (float) p2.field_1352, (float)(p2.field_1351 + yOff + bandHeight * 0.5f), (float) p2.field_1350).method_22915(r2, g2, b2, alpha2 * 0.5f);
                        vc.method_22918(mat, (float) p2.field_1352, (float)(p2.field_1351 + yOff + bandHeight), (float) p2.field_1350).method_22915(r2, g2, b2, 0f);
                        vc.method_22918(mat, (float) p1.field_1352, (float)(p1.field_1351 + yOff + bandHeight), (float) p1.field_1350).method_22915(r1, g1, b1, 0f);
                    }
                }
            }
        }
    }

    private void renderHitParticles(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final float tickDelta, final float cameraYaw, final float cameraPitch) {
        // Checked before the module lookup, so an empty list skips everything.
        if (hitParticles.isEmpty()) return;
        final Module mod = getModule("hit_particles");
        // Disabling the module discards live particles instead of letting them finish.
        if (mod == null || !mod.isEnabled()) { hitParticles.clear(); return; }
        ParticleTextureManager.ensureInitialized(); final class_243 cam = mc.field_1773.method_19418().method_71156();
        for (final PhysicsParticle p : hitParticles) {
            // Nearly invisible particles are skipped.
            final class_243 pos = p.getRenderPos(tickDelta, cam); final float alpha = p.getAlpha(); if (alpha <= 0.01f) continue;
            // Spin grows 15 degrees per tick of age, interpolated by tickDelta.
            final float rotation = (p.maxAge - p.age + tickDelta) * 15f;
            // These numbers must match the shapes chosen in tickHitDetection.
            final boolean genshin = p.shape == 8; final boolean block = p.shape == 9;
            if (block) {
                // BLOCK cubes are 0.95 of the particle size, centred on its position.
                final float cube = p.size * 0.95f; final float half = cube * 0.5f;
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, pos.field_1351, pos.field_1350, cube * 4.0f, p.color, alpha * 0.2f, 0f, cameraYaw, cameraPitch);
                Render3DUtility.drawFilledBox(matrices, vcp, CustomRenderLayers.QUADS_NO_DEPTH, pos.field_1352 - half, pos.field_1351 - half, pos.field_1350 - half, cube, cube, cube, p.color, alpha * 0.35f);
                Render3DUtility.drawBoxOutline(matrices, vcp, CustomRenderLayers.LINES_NO_DEPTH, pos.field_1352 - half, pos.field_1351 - half, pos.field_1350 - half, cube, cube, cube, p.color, alpha * 0.85f);
                continue;
            }
            // GENSHIN particles get a larger and brighter halo and an extra spinning bloom.
            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, pos.field_1351, pos.field_1350, p.size * (genshin ? 3.0f : 2.5f), p.color, alpha * (genshin ? 0.34f : 0.25f), 0f, cameraYaw, cameraPitch);
            if (genshin) Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, pos.field_1352, pos.field_1351, pos.field_1350, p.size * 1.6f, p.color, alpha * 0.4f, rotation * 0.35f, cameraYaw, cameraPitch);
            Render3DUtility.drawTexturedBillboardShape(matrices, vcp, pos.field_1352, pos.field_1351, pos.field_1350, p.size, p.color, alpha, rotation, cameraYaw, cameraPitch, p.shape);
        }
    }

    private void renderHitBubbles(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final float cameraYaw, final float cameraPitch) {
        if (hitBubbles.isEmpty()) return;
        final Module mod = getModule("hit_bubbles");
        if (mod == null || !mod.isEnabled()) { hitBubbles.clear(); return; }

        // Base puff size in blocks. Puffs spread to 3× this.
        final float maxSize = (float) getNumber(mod, "size", 0.24);
        final float rotateSpeed = (float) getNumber(mod, "rotate_speed", 2.0);
        final class_243 cam = mc.field_1773.method_19418().method_71156();
        ParticleTextureManager.ensureInitialized();

        final Iterator<BubbleEffect> iter = hitBubbles.iterator();
        while (iter.hasNext()) {
            final BubbleEffect bubble = iter.next();
            if (bubble.isExpired()) { iter.remove(); continue; }

            final float progress = bubble.progress();
            // Quadratic ease-out for the spread.
            final float easedProgress = 1f - (1f - progress) * (1f - progress);
            // Full opacity until 60% of the lifetime, then a linear fade to zero.
            final float globalAlpha = progress < 0.6f ? 1f : (1f - (progress - 0.6f) / 0.4f);
            if (globalAlpha <= 0.01f) continue;

            final double bx = bubble.position.field_1352 - cam.field_1352;
            final double by = bubble.position.field_1351 - cam.field_1351;
            final double bz = bubble.position.field_1350 - cam.field_1350;

            // Age in seconds drives the puff rotation.
            final float age = (System.currentTimeMillis() - bubble.startTime) * 0.001f;

            final int puffCount = 12;
            // Example: size 0.24 spreads puffs out to 0.72 at the end.
            final float disperseRadius = maxSize * 3.0f * easedProgress;

            for (int i = 0; i < puffCount; i++) {
                // Seeded from the start time and puff index, so each puff keeps its placement from
                // frame to frame without stored state.
                long seed = bubble.startTime * 31L + i * 7919L;
                // Three separate 16-bit slices of the seed give three values in 0..1.
                float seedF  = (seed & 0xFFFF) / 65535f;
                float seedF2 = ((seed >> 16) & 0xFFFF) / 65535f;
                float seedF3 = ((seed >> 32) & 0xFFFF) / 65535f;

                // Puffs are spaced evenly around the circle, each shifted up to 1.1 rad by its
                // seed.
                float worldAngle = 6.2831855f * i / puffCount + seedF * 1.1f;
                // Distance is 0.2 to 1.0 of the current spread, growing with the index.
                float dist = disperseRadius * (0.2f + 0.8f * ((0.5f * seedF2) + 0.5f * i / puffCount));
                double px = bx + Math.cos(worldAngle) * dist;
                double pz = bz + Math.sin(worldAngle) * dist;
                // The vertical offset runs from -0.3 to 0.7 of 0.6 × size.
                double py = by + (seedF3 - 0.3f) * maxSize * 0.6f;

                float puffSize = maxSize * (0.4f + seedF3 * 0.6f) * (0.6f + 0.4f * easedProgress);
                // Later puffs are dimmer, down to 70% for the last one.
                float puffAlpha = globalAlpha * (0.35f + seedF * 0.25f) * (1f - (float) i / puffCount * 0.3f);
                float puffRot = age * rotateSpeed * 40f + seedF * 360f;

                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, px, py, pz, puffSize * 2.2f, bubble.color, puffAlpha * 0.5f, puffRot, cameraYaw, cameraPitch, true);
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, px, py, pz, puffSize * 1.0f, bubble.color, puffAlpha * 0.7f, puffRot * 0.5f, cameraYaw, cameraPitch, true);
            }

            // The core fades as the puffs spread out.
            float coreAlpha = globalAlpha * (1f - easedProgress) * 0.6f;
            if (coreAlpha > 0.01f) {
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, bx, by, bz, maxSize * 1.5f, bubble.color, coreAlpha, age * rotateSpeed * 60f, cameraYaw, cameraPitch, true);
            }
        }
    }

    private void renderHitEffects(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp) {
        if (hitEffects.isEmpty()) return;
        final Module mod = getModule("hit_effect");
        if (mod == null || !mod.isEnabled()) { hitEffects.clear(); return; }
        // These multiply the pulse alpha, for the fill and the outline separately.
        final float fillAlphaMul = (float) getNumber(mod, "fill_alpha", 0.16);
        final float outlineAlphaMul = (float) getNumber(mod, "outline_alpha", 0.95);
        final class_243 cam = mc.field_1773.method_19418().method_71156();

        final Iterator<GroundWaveEffect> iter = hitEffects.iterator();
        while (iter.hasNext()) {
            final GroundWaveEffect wave = iter.next(); if (wave.isExpired()) { iter.remove(); continue; }
            // The wavefront radius grows linearly. Example: radius 15 at progress 0.5 is 7.5; with
            // thickness 1, blocks between 6.5 and 8.5 light up.
            final float progress = wave.progress(); final float currentRadius = progress * wave.radius;
            // Full opacity until 70%, then linear to 0 at the end.
            final float fadeOut = progress > 0.7f ? (1f - (progress - 0.7f) / 0.3f) : 1f;

            for (final WaveBlock block : wave.blocks) {
                final float distDiff = Math.abs((float) block.distance - currentRadius);
                if (distDiff > wave.thickness) continue;
                // The square root keeps blocks near the band edge brighter than a linear falloff
                // would.
                float pulseAlpha = 1f - distDiff / wave.thickness; pulseAlpha = (float) Math.pow(pulseAlpha, 0.5);
                pulseAlpha *= fadeOut; if (pulseAlpha <= 0.05f) continue;
                // Blocks shrink to half size over the last 30%, together with the fade.
                final float scale = progress > 0.7f ? 0.5f + 0.5f * fadeOut : 1f;
                final class_243 center = block.pos.method_46558().method_1020(cam);
                // halfSize 0.5 gives a full-block box; it is 0.25 at the end of the wave.
                final double halfSize = 0.5 * scale;
                Render3DUtility.drawFilledBox(matrices, vcp, CustomRenderLayers.QUADS_WITH_DEPTH, center.field_1352 - halfSize, center.field_1351 - halfSize, center.field_1350 - halfSize, halfSize * 2.0, halfSize * 2.0, halfSize * 2.0, wave.color, pulseAlpha * fillAlphaMul);
                Render3DUtility.drawBoxOutline(matrices, vcp, CustomRenderLayers.LINES_WITH_DEPTH, center.field_1352 - halfSize, center.field_1351 - halfSize, center.field_1350 - halfSize, halfSize * 2.0, halfSize * 2.0, halfSize * 2.0, wave.color, pulseAlpha * outlineAlphaMul);
            }
        }
    }

    private void renderKillEffects(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp) {
        if (killEffects.isEmpty()) return;
        final Module mod = getModule("kill_effect");
        // The effect style is read each frame, so changing it affects rings already playing. With
        // the module missing, rings still play out as LIGHTNING.
        final String effectMode = mod != null ? getEnumName(mod, "effect", "LIGHTNING") : "LIGHTNING";
        final class_243 cam = mc.field_1773.method_19418().method_71156(); final float cameraYaw = mc.field_1773.method_19418().method_19330(); final float cameraPitch = mc.field_1773.method_19418().method_19329();
        ParticleTextureManager.ensureInitialized();

        final Iterator<KillRing> iter = killEffects.iterator();
        while (iter.hasNext()) {
            final KillRing ring = iter.next();
            if (ring.isExpired()) { iter.remove(); continue; }
            // Alpha falls from 0.9 to 0 over the duration.
            final float progress = ring.progress(); final float alpha = (1f - progress) * 0.9f; if (alpha <= 0.01f) continue;
            // Lifted 0.05 above the death point.
            final double rx = ring.position.field_1352 - cam.field_1352; final double ry = ring.position.field_1351 - cam.field_1351 + 0.05; final double rz = ring.position.field_1350 - cam.field_1350;
            // Quadratic ease-out, shared by the three styles.
            final float easedProgress = 1f - (1f - progress) * (1f - progress);
            // Unknown effect names draw as LIGHTNING.
            switch (effectMode) {
                case "BURST" -> renderKillBurst(matrices, vcp, rx, ry, rz, ring, progress, alpha, easedProgress, cameraYaw, cameraPitch);
                case "BEAM" -> renderKillBeam(matrices, vcp, rx, ry, rz, ring, progress, alpha, easedProgress, cameraYaw, cameraPitch);
                default -> renderKillLightning(matrices, vcp, rx, ry, rz, ring, progress, alpha, easedProgress, cameraYaw, cameraPitch);
            }
        }
    }

    private void renderKillLightning(final class_4587 matrices, final class_4597.class_4598 vcp, final double rx, final double ry, final double rz, final KillRing ring, final float progress, final float alpha, final float easedProgress, final float cameraYaw, final float cameraPitch) {
        final float sc = ring.scale;
        // Bounces in over the first 60%, then fades linearly.
        final float anim = progress < 0.6f ? bounceOut(progress / 0.6f) : class_3532.method_15363(1f - ((progress - 0.6f) / 0.4f), 0f, 1f);

        for (int i = 0; i < ring.lightningPath.size(); i++) {
            // rel runs 0..1 along the path. max(1, …) avoids dividing by zero for a one-point
            // path.
            final class_243 point = ring.lightningPath.get(i); final float rel = (float) i / Math.max(1, ring.lightningPath.size() - 1);
            // Size runs from 0.2 to 0.7 × scale along the path. Opacity falls to 75% at the top.
            final float size = (2f + 5f * rel) * 0.1f * sc; final float pointAlpha = alpha * anim * (1f - rel * 0.25f); if (pointAlpha <= 0.01f) continue;
            // Each point is placed relative to the ring position and then shifted by the ring's
            // camera-relative offset.
            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, point.field_1352 - ring.position.field_1352 + rx, point.field_1351 - ring.position.field_1351 + ry, point.field_1350 - ring.position.field_1350 + rz, size * 2.2f, ring.color, pointAlpha * 0.34f, 0f, cameraYaw, cameraPitch, true);
            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, point.field_1352 - ring.position.field_1352 + rx, point.field_1351 - ring.position.field_1351 + ry, point.field_1350 - ring.position.field_1350 + rz, size, ring.color, pointAlpha, 0f, cameraYaw, cameraPitch, true);
        }

        final float flashAlpha = alpha * anim * 0.42f;
        if (flashAlpha > 0.01f) {
            // The flash sits 0.75 above the death point.
            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, rx, ry + 0.75, rz, 0.7f * sc, ring.color, flashAlpha, 0f, cameraYaw, cameraPitch, true);
            Render3DUtility.drawGroundTexturedQuad(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, rx, ry + 0.03, rz, 0.9f * sc, ring.color, flashAlpha * 0.45f, 0f);
        }
    }

    private List<class_243> buildKillLightningPath(final class_243 deathPos, final float scale) {
        final List<class_243> points = new ArrayList<>();
        final ThreadLocalRandom rng = ThreadLocalRandom.current();
        // Starts 0.2 above the death point and climbs 0.1×scale per point, about 9 blocks at scale
        // 1, with ±0.18×scale sideways jitter at each step.
        class_243 current = deathPos.method_1031(0, 0.2, 0);
        // 90 steps of 0.1 give about 9 blocks at scale 1.
        final int pointCount = 90;
        for (int i = 0; i < pointCount; i++) {
            // ThreadLocalRandom.nextDouble(origin, bound) needs origin below bound, so scale must
            // be positive. At 0 or below this throws and no ring is added.
            current = current.method_1031(rng.nextDouble(-0.18 * scale, 0.18 * scale), 0.10 * scale, rng.nextDouble(-0.18 * scale, 0.18 * scale));
            points.add(current);
        }
        return points;
    }

    private void renderKillBurst(final class_4587 matrices, final class_4597.class_4598 vcp, final double rx, final double ry, final double rz, final KillRing ring, final float progress, final float alpha, final float easedProgress, final float cameraYaw, final float cameraPitch) {
        final float sc = ring.scale;
        // Seconds since the death, used for spins.
        final float time = (System.currentTimeMillis() - ring.startTime) * 0.001f;

        // The flash shows for the first 20% of the duration only.
        final float flashAlpha = progress < 0.2f ? (alpha * (1f - progress / 0.2f) * 0.9f) : 0f;
        if (flashAlpha > 0.01f) {
            // The flash grows from 0.8 to 2.8 × scale.
            final float flashSize = 0.8f * sc * (1f + easedProgress * 2.5f);
            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, rx, ry + 0.9, rz, flashSize, ring.color, flashAlpha, 0f, cameraYaw, cameraPitch, true);
        }

        // The ground shockwave expands to 4.5 × scale while it fades.
        final float swRadius = easedProgress * 4.5f * sc;
        final float swAlpha = alpha * (1f - easedProgress) * 0.45f;
        if (swAlpha > 0.01f) {
            Render3DUtility.drawGroundTexturedQuad(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, rx, ry + 0.05, rz, swRadius, ring.color, swAlpha, time * 15f);
        }

        final int particleCount = 20;
        for (int i = 0; i < particleCount; i++) {
            // The acos spacing and the 1.618 turn factor spread 20 points evenly over a sphere.
            final float phi = (float) Math.acos(1f - 2f * (i + 0.5f) / particleCount);
            final float theta = (float) Math.PI * 2f * i * 1.618034f;
            // Sparks fly out to 4 × scale, centred 0.9 above the ground.
            final float dist = easedProgress * 4f * sc;
            final float px = (float) rx + class_3532.method_15374(phi) * class_3532.method_15362(theta) * dist;
            final float py = (float) ry + 0.9f + class_3532.method_15362(phi) * dist;
            final float pz = (float) rz + class_3532.method_15374(phi) * class_3532.method_15374(theta) * dist;
            final float pAlpha = alpha * (1f - easedProgress * 0.6f) * 0.55f; final float pSize = 0.18f * sc * (1f - easedProgress * 0.5f);
            if (pAlpha > 0.01f) {
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, px, py, pz, pSize * 3.0f, ring.color, pAlpha * 0.4f, i * 37f, cameraYaw, cameraPitch, true);
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SMALL, px, py, pz, pSize * 1.2f, ring.color, pAlpha * 0.8f, time * 40f + i * 37f, cameraYaw, cameraPitch, true);
            }
        }

        final int ring2Count = 8;
        // The second ring widens to 2 × scale and turns at 1 rad/s.
        final float ring2R = easedProgress * 2f * sc;
        for (int i = 0; i < ring2Count; i++) {
            final float angle = (float) Math.PI * 2f * i / ring2Count + time;
            final float px = (float) rx + class_3532.method_15362(angle) * ring2R;
            // The ring rises from 1.0 to 1.5 above the ground point.
            final float py = (float) ry + 1f + easedProgress * 0.5f;
            final float pz = (float) rz + class_3532.method_15374(angle) * ring2R;
            final float rAlpha = alpha * (1f - easedProgress) * 0.35f;
            if (rAlpha > 0.01f) {
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, px, py, pz, 0.15f * sc, ring.color, rAlpha, 0f, cameraYaw, cameraPitch, true);
            }
        }
    }

    private void renderKillBeam(final class_4587 matrices, final class_4597.class_4598 vcp, final double rx, final double ry, final double rz, final KillRing ring, final float progress, final float alpha, final float easedProgress, final float cameraYaw, final float cameraPitch) {
        final float sc = ring.scale;
        final float time = (System.currentTimeMillis() - ring.startTime) * 0.001f;

        // The ground radius pulses between 0.48 and 0.8 × scale.
        final float groundR = 0.8f * sc * (0.8f + 0.2f * class_3532.method_15374(time * 4f));
        Render3DUtility.drawGroundTexturedQuad(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, rx, ry + 0.02, rz, groundR, ring.color, alpha * 0.4f, time * 10f);

        // The beam grows to 7 × scale blocks with eased progress.
        final float beamHeight = 7f * sc * easedProgress;
        final int segments = 14;
        for (int i = 0; i < segments; i++) {
            // t runs 0 to 13/14, so no segment sits exactly at the tip.
            final float t = (float) i / segments;
            final float segY = (float) (ry + t * beamHeight);
            final float segSize = 0.25f * sc * (1f - t * 0.5f);
            // Brightest a quarter of the way up the beam, never below 0.15.
            float segBright = 1f - Math.abs(t - 0.25f) * 1.5f;
            segBright = Math.max(0.15f, Math.min(1f, segBright));
            final float segAlpha = alpha * segBright * 0.4f;
            if (segAlpha > 0.01f) {
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, rx, segY, rz, segSize * 3.5f, ring.color, segAlpha * 0.5f, 0f, cameraYaw, cameraPitch, true);
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, rx, segY, rz, segSize * 1.2f, ring.color, segAlpha * 0.9f, 0f, cameraYaw, cameraPitch, true);
            }
        }

        final int ringCount = 4;
        for (int i = 0; i < ringCount; i++) {
            final float offset = (float) i / ringCount;
            // Each ring climbs the beam once every 1/0.7 s, about 1.43 s; the four rings are
            // staggered by a quarter cycle.
            final float ringT = (time * 0.7f + offset) % 1f;
            final float ringY = (float) (ry + ringT * beamHeight);
            // Ring radius swings 0.2..0.5 × scale.
            final float ringR = (0.35f + 0.15f * class_3532.method_15374(time * 3f + i)) * sc;
            // Rings fade as they climb.
            final float ringA = alpha * (1f - ringT) * 0.5f;
            if (ringA > 0.01f) {
                final int ringParts = 6;
                for (int j = 0; j < ringParts; j++) {
                    final float angle = (float) Math.PI * 2f * j / ringParts + time * 2.5f + i;
                    final float px = (float) rx + class_3532.method_15362(angle) * ringR;
                    final float pz = (float) rz + class_3532.method_15374(angle) * ringR;
                    Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SMALL, px, ringY, pz, 0.1f * sc, ring.color, ringA, 0f, cameraYaw, cameraPitch, true);
                }
            }
        }

        if (easedProgress > 0.25f) {
            final float tipY = (float) (ry + beamHeight);
            // The tip flash starts at 25% eased progress and fades out by the end.
            final float tipProgress = (easedProgress - 0.25f) / 0.75f;
            final float tipAlpha = alpha * (1f - tipProgress) * 0.6f;
            if (tipAlpha > 0.01f) {
                // The tip grows from 0.5 to 0.75 × scale as it fades.
                final float tipSize = 0.5f * sc * (1f + tipProgress * 0.5f);
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM, rx, tipY, rz, tipSize * 2.0f, ring.color, tipAlpha * 0.5f, 0f, cameraYaw, cameraPitch, true);
                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.STAR, rx, tipY, rz, tipSize * 1.5f, ring.color, tipAlpha, time * 60f, cameraYaw, cameraPitch, true);
            }
        }
    }

    private void renderAmbientParticles(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final float tickDelta, final float cameraYaw, final float cameraPitch) {
        // Nothing to draw without particles, so the module is not looked up.
        if (ambientDots.isEmpty()) return;
        final Module mod = getModule("ambient_particles");
        // Disabling is handled in the tick, which clears the list; here drawing is only skipped.
        if (mod == null || !mod.isEnabled()) return;
        ParticleTextureManager.ensureInitialized();
        final boolean whiteOnSpawn = getBoolean(mod, "white_on_spawn", false);

        final class_243 cam = mc.field_1773.method_19418().method_71156();
        for (final PhysicsParticle p : ambientDots) {
            final class_243 pos = p.getRenderPos(tickDelta, cam);
            // Ambient particles are capped at 60% opacity.
            final float alpha = p.getAlpha() * 0.6f;
            if (alpha <= 0.01f) continue;

            // The spin is 8 degrees per tick of age.
            final float rotation = (p.maxAge - p.age + tickDelta) * 8f;

            int renderColor = p.color;
            if (whiteOnSpawn) {
                // With white_on_spawn, colour blends from white to the set colour over the first
                // 30% of life.
                float ageProgress = 1f - (float) p.age / p.maxAge;
                if (ageProgress < 0.3f) {
                    float t = ageProgress / 0.3f;
                    // The white keeps the particle's alpha, so only RGB blends.
                    int white = (p.color & 0xFF000000) | 0xFFFFFF;
                    renderColor = lerpColor(white, p.color, t);
                }
            }

            // Shape 9 is BLOCK, matching the spawn mapping.
            if (p.shape == 9) {
                final float cube = p.size;
                final float half = cube * 0.5f;
                final class_243 rot = p.getRenderRotation(tickDelta);

                Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, pos.field_1351, pos.field_1350, cube * 4.0f, renderColor, alpha * 0.18f, 0f, cameraYaw, cameraPitch);

                matrices.method_22903();
                // Translate first, so the rotation below turns the cube about its centre.
                matrices.method_22904(pos.field_1352, pos.field_1351, pos.field_1350);
                // Rotation angles are in radians and are applied as XYZ Euler angles around the
                // particle centre.
                matrices.method_22907(new Quaternionf().rotationXYZ((float) rot.field_1352, (float) rot.field_1351, (float) rot.field_1350));

                // Drawn around the local origin, which is the particle centre after the translate.
                Render3DUtility.drawFilledBox(matrices, vcp, CustomRenderLayers.QUADS_WITH_DEPTH, -half, -half, -half, cube, cube, cube, renderColor, alpha * 0.22f);
                Render3DUtility.drawBoxOutline(matrices, vcp, CustomRenderLayers.LINES_WITH_DEPTH, -half, -half, -half, cube, cube, cube, renderColor, alpha * 0.82f);
                // These four lines are the cube's body diagonals.
                Render3DUtility.drawLine3D(matrices, vcp, CustomRenderLayers.LINES_WITH_DEPTH, -half, -half, -half, half, half, half, renderColor, alpha * 0.38f);
                Render3DUtility.drawLine3D(matrices, vcp, CustomRenderLayers.LINES_WITH_DEPTH, -half, -half,  half, half, half, -half, renderColor, alpha * 0.38f);
                Render3DUtility.drawLine3D(matrices, vcp, CustomRenderLayers.LINES_WITH_DEPTH, -half,  half, -half, half, -half, half, renderColor, alpha * 0.38f);
                Render3DUtility.drawLine3D(matrices, vcp, CustomRenderLayers.LINES_WITH_DEPTH, half, -half, -half, -half, half, half, renderColor, alpha * 0.38f);
                matrices.method_22909();
                continue;
            }

            Render3DUtility.drawTexturedBillboard(matrices, vcp, ParticleTextureManager.BLOOM_SOFT, pos.field_1352, pos.field_1351, pos.field_1350, p.size * 2.5f, renderColor, alpha * 0.15f, 0f, cameraYaw, cameraPitch);
            Render3DUtility.drawTexturedBillboardShape(matrices, vcp, pos.field_1352, pos.field_1351, pos.field_1350, p.size, renderColor, alpha, rotation, cameraYaw, cameraPitch, p.shape);
        }
    }

    private void renderEndCrystalGlow(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final float tickDelta) {
        // Settings are read once per frame and shared by every crystal.
        final Module mod = getModule("end_crystals"); if (mod == null || !mod.isEnabled()) return; final int glowColor = getColorARGB(mod, "color", 0xFFFF55FF);
        final float crystalScale = (float) getNumber(mod, "scale", 1.0); final float yOffset = (float) getNumber(mod, "y_offset", 0.0); final float animSpeed = (float) getNumber(mod, "animation_speed", 1.0);
        for (final class_1297 entity : mc.field_1687.method_18112()) {
            // Only class_1511 entities get the glow, at any distance.
            if (!(entity instanceof class_1511 crystal)) continue; final class_243 pos = Render3DUtility.getEntityRenderPos(crystal, tickDelta); final double renderY = pos.field_1351 + yOffset;
            // field_6012 plus tickDelta animates smoothly between ticks. The pulse swings
            // 0.2..1.0.
            float pulse = 0.6f + 0.4f * (float) Math.sin((crystal.field_6012 + tickDelta) * 0.12 * animSpeed); final float baseRadius = 0.8f * crystalScale; final float glowRadius = baseRadius * pulse;
            // The filled disk sits 0.05 above the entity position and scales with the pulse.
            Render3DUtility.drawFilledCircle(matrices, vcp, CustomRenderLayers.QUADS_NO_DEPTH, pos.field_1352, renderY + 0.05, pos.field_1350, glowRadius, 24, glowColor, 0.25f * pulse);
            // The first ring sits 1.0 × scale above the position.
            float ringY = (float)(renderY + 1.0 * crystalScale); float ringRadius = 0.4f * crystalScale * pulse;
            Render3DUtility.drawCircle(matrices, vcp, CustomRenderLayers.QUADS_NO_DEPTH, pos.field_1352, ringY, pos.field_1350, ringRadius, 0.04f, 24, glowColor, 0.4f * pulse);
            // The second ring pulses half a cycle out of phase with the first.
            float pulse2 = 0.6f + 0.4f * (float) Math.sin((crystal.field_6012 + tickDelta) * 0.12 * animSpeed + (float) Math.PI);
            // The second ring sits 1.5 × scale up and is smaller.
            float ring2Y = (float)(renderY + 1.5 * crystalScale); float ring2Radius = 0.3f * crystalScale * pulse2;
            Render3DUtility.drawCircle(matrices, vcp, CustomRenderLayers.QUADS_NO_DEPTH, pos.field_1352, ring2Y, pos.field_1350, ring2Radius, 0.03f, 20, glowColor, 0.3f * pulse2);
        }
    }

    /**
     * Blends each channel, alpha included, and truncates toward zero. t is expected in 0..1;
     * values outside it are not clamped and can spill into neighbouring channels.
     */
    private static int lerpColor(final int c1, final int c2, final float t) {
        final int r1 = (c1 >> 16) & 0xFF; final int g1 = (c1 >> 8) & 0xFF; final int b1 = c1 & 0xFF; final int a1 = (c1 >> 24) & 0xFF;
        final int r2 = (c2 >> 16) & 0xFF; final int g2 = (c2 >> 8) & 0xFF; final int b2 = c2 & 0xFF; final int a2 = (c2 >> 24) & 0xFF;
        final int r = (int)(r1 + (r2 - r1) * t); final int g = (int)(g1 + (g2 - g1) * t); final int b = (int)(b1 + (b2 - b1) * t); final int a = (int)(a1 + (a2 - a1) * t);
        // With t in 0..1 each channel stays in 0..255, so the shifts do not overlap.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Any exception during lookup is treated as a missing module, which callers treat as disabled.
     */
    private Module getModule(final String id) { try { return moduleRepository.getModule(id); } catch (final Exception ignored) { return null; } }
    private class_243 toRenderVec(final class_2338 pos, final class_243 cameraPos) { return new class_243(pos.method_10263() - cameraPos.field_1352, pos.method_10264() - cameraPos.field_1351, pos.method_10260() - cameraPos.field_1350); }

    private void renderNavigationShapeHighlight(final class_310 mc, final class_4587 matrices, final class_4597.class_4598 vcp, final class_2338 blockPos, final class_2680 blockState, final class_243 cameraPos, final int color, final float fillAlpha, final float lineAlpha, final class_1921 fillLayer, final class_1921 lineLayer, final double expand) {
        if (mc.field_1687 == null || blockState.method_26215()) return;
        final class_265 shape = blockState.method_26172(mc.field_1687, blockPos, class_3726.method_16195(mc.field_1724)); if (shape.method_1110()) return;
        final double ox = blockPos.method_10263() - cameraPos.field_1352; final double oy = blockPos.method_10264() - cameraPos.field_1351; final double oz = blockPos.method_10260() - cameraPos.field_1350;
        for (final class_238 box : shape.method_1090()) {
            final double bx = ox + box.field_1323 - expand; final double by = oy + box.field_1322 - expand; final double bz = oz + box.field_1321 - expand;
            final double bw = (box.field_1320 - box.field_1323) + expand * 2.0; final double bh = (box.field_1325 - box.field_1322) + expand * 2.0; final double bd = (box.field_1324 - box.field_1321) + expand * 2.0;
            if (fillAlpha > 0.0f) Render3DUtility.drawFilledBox(matrices, vcp, fillLayer, bx, by, bz, bw, bh, bd, color, fillAlpha);
            Render3DUtility.drawBoxOutline(matrices, vcp, lineLayer, bx, by, bz, bw, bh, bd, color, lineAlpha);
        }
    }

    /**
     * Endpoints always count. Inner nodes count when y changes, the x/z step direction changes, or
     * the index is a multiple of 5.
     */
    private boolean isKeyPathNode(final List<class_2338> waypoints, final int index) {
        if (index <= 0 || index >= waypoints.size() - 1) return true;
        final class_2338 previous = waypoints.get(index - 1); final class_2338 current = waypoints.get(index); final class_2338 next = waypoints.get(index + 1);
        final int inX = Integer.signum(current.method_10263() - previous.method_10263()); final int inZ = Integer.signum(current.method_10260() - previous.method_10260());
        final int outX = Integer.signum(next.method_10263() - current.method_10263()); final int outZ = Integer.signum(next.method_10260() - current.method_10260());
        return current.method_10264() != previous.method_10264() || next.method_10264() != current.method_10264() || inX != outX || inZ != outZ || index % 5 == 0;
    }

    /**
     * Each getter returns the fallback when the property is missing or holds an unexpected type.
     */
    private String getEnumName(final Module module, final String propertyId, final String fallback) { final Object value = getPropertyValue(module, propertyId); return value instanceof Enum<?> e ? e.name() : fallback; }
    private double getNumber(final Module module, final String propertyId, final double fallback) { final Object value = getPropertyValue(module, propertyId); return value instanceof Number n ? n.doubleValue() : fallback; }
    private boolean getBoolean(final Module module, final String propertyId, final boolean fallback) { final Object value = getPropertyValue(module, propertyId); return value instanceof Boolean b ? b : fallback; }
    /**
     * Colours are read as a Number's int value, so the ARGB value is packed in one int.
     */
    private int getColorARGB(final Module module, final String propertyId, final int fallback) { final Object value = getPropertyValue(module, propertyId); return value instanceof Number n ? n.intValue() : fallback; }

    private Object getPropertyValue(final Module module, final String propertyId) {
        final String target = normalize(propertyId);
        // The first property whose normalised id matches wins; "Rotation Speed" and
        // "rotation_speed" match each other.
        for (final Property<?> property : module.getPropertyList()) { if (normalize(property.getId()).equals(target)) return property.getValue(); }
        return null;
    }

    /**
     * Ignores case, underscores and spaces; null becomes an empty string.
     */
    private String normalize(final String value) { return value == null ? "" : value.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", ""); }
}
