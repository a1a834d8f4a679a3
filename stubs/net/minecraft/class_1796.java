/* Stand-in for the host's class_1796 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1796 {
    /** Ticks left per item. */
    private final java.util.Map<class_1792, Integer> cooldowns = new java.util.HashMap<>();
    public boolean method_7904(class_1799 stack) { return cooldowns.getOrDefault(stack.method_7909(), 0) > 0; }
    public void method_62835(class_1799 stack, int duration) { cooldowns.put(stack.method_7909(), duration); }
    /** Stand-in: one tick passes. */
    public void tick() { cooldowns.replaceAll((item, t) -> t - 1); cooldowns.values().removeIf(t -> t <= 0); }
}
