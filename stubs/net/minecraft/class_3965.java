/* Stand-in for the host's class_3965 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final boolean missed;
    /** Stand-in: a hit on the block at blockPos at pos, or a miss. */
    public class_3965(class_243 pos, class_2338 blockPos, boolean missed) { super(pos); this.blockPos = blockPos; this.missed = missed; }
    public class_2338 method_17777() { return blockPos; }
    @Override public class_239.class_240 method_17783() { return missed ? class_239.class_240.field_1333 : class_239.class_240.field_1332; }
}
