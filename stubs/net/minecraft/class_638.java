/* Stand-in for the host's class_638 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_638 extends class_1937 {
    private final java.util.List<class_1297> entities = new java.util.ArrayList<>();
    private final java.util.Set<class_2338> solidBlocks = new java.util.HashSet<>();

    public java.lang.Iterable<class_1297> method_18112() { return new java.util.ArrayList<>(entities); }
    public java.util.List<class_742> method_18456() {
        java.util.List<class_742> players = new java.util.ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_742 p) players.add(p);
        return players;
    }
    public class_2680 method_8320(class_2338 pos) { return solidBlocks.contains(pos) ? class_2680.SOLID : class_2680.AIR; }
    /** The nearest solid block the segment passes through, or a miss at the end point. */
    public class_3965 method_17742(class_3959 context) {
        class_3965 best = new class_3965(context.end, class_2338.method_49638(context.end), true);
        double bestDist = Double.MAX_VALUE;
        for (class_2338 p : solidBlocks) {
            // Every solid block counts as a full cube; the host tests each block's own shape.
            java.util.Optional<class_243> hit = new class_238(p.method_10263(), p.method_10264(), p.method_10260(), p.method_10263() + 1, p.method_10264() + 1, p.method_10260() + 1).method_992(context.start, context.end);
            if (hit.isPresent() && hit.get().method_1025(context.start) < bestDist) {
                bestDist = hit.get().method_1025(context.start);
                best = new class_3965(hit.get(), p, false);
            }
        }
        return best;
    }
    public void method_53875(class_1297 entity) {
        entities.add(entity);
        standin.Out.print("entity", "spawned " + entity + " at " + entity.method_73189());
    }

    /** Stand-in: the entity leaves the world (on discard). */
    public void removeEntity(class_1297 entity) {
        if (entities.remove(entity)) standin.Out.print("entity", "removed " + entity);
    }
    /** Stand-in: the driver places a solid block. */
    public void setSolid(class_2338 pos) { solidBlocks.add(pos); }
    /** Stand-in: one world tick of every entity, run by the driver before the end-of-tick events. */
    public void tickEntities() { for (class_1297 e : method_18112()) e.tick(); }
}
