/*
 * Lists the detectable modes; displayName gives each its label, and since the switch has no
 * default, a new constant needs its own case to compile.
 */
package client.mcpvp_stats.stats;

public enum GameMode {
    SWORD,
    AXE,
    MACE,
    UHC,
    NETHERITE_OP,
    POT,
    SMP,
    VANILLA;

    public String displayName() {
        return switch (this) {
            case SWORD -> "Sword";
            case AXE -> "Axe";
            case MACE -> "Mace";
            case UHC -> "UHC";
            case NETHERITE_OP -> "Netherite OP";
            case POT -> "Pot";
            case SMP -> "SMP";
            case VANILLA -> "Vanilla";
        };
    }
}
