package client.mcpvp_stats.config;

import client.mcpvp_stats.stats.DailyActivity;
import client.mcpvp_stats.stats.GameMode;
import client.mcpvp_stats.stats.ModeStats;
import client.mcpvp_stats.stats.StatScope;

import java.util.HashMap;
import java.util.Map;

/**
 * Serialized with Gson. The class has a no-arg constructor, so keys missing from the JSON keep
 * these initializers.
 */
public final class ModConfig {
    // HUD
    public int hudX = 12;
    public int hudY = 12;
    public boolean statsWidgetEnabled = true;

    // Stats widget animation/style
    public float statsWidgetOpacity = 0.78f;
    public boolean statsWidgetAnimateText = true;
    public boolean statsWidgetAnimateLine = true;

    // Target HUD (enemy)
    public boolean targetHudEnabled = false;
    public int targetHudX = 12;
    public int targetHudY = 90;
    public boolean targetHudShowCombo = true;
    public boolean targetHudShowHitDiff = true;
    public float targetHudOpacity = 0.86f;

    // Hitbox rendering
    public boolean hitboxEnabled = false;
    public int hitboxStyle = 0;
    /**
     * ARGB, with the alpha in the top byte.
     */
    public int hitboxColor = 0xFF00E5FF;
    public float hitboxAlpha = 0.65f;
    public float hitboxMaxDistance = 48.0f;

    // First launch date (ISO format)
    public String firstLaunchIsoDate;

    // Stats view
    public StatScope scope = StatScope.SESSION;
    public GameMode mode = GameMode.SWORD;
    public boolean autoDetectMode = true;
    public Map<String, ModeStats> modes = new HashMap<>();
    public ModeStats sword = new ModeStats();

    // Accent gradient colors (ARGB ints)
    public int accentColorA = 0xFFFFFFFF; // white
    public int accentColorB = 0xFF00B7FF; // blue

    // Auto chat message after each parsed round result
    public boolean autoGgEnabled = false;
    public String autoGgMessage = "gg";

    // Activity calendar (day string -> activity)
    public Map<String, DailyActivity> activity = new HashMap<>();

    // Which lines to show in the stats widget
    public boolean showGames = true;
    public boolean showGameWr = true;
    public boolean showRounds = true;
    public boolean showRoundWr = false;
    public boolean showAvgHp = true;
    public boolean showGamesWon20 = true;
    public boolean showGamesWon21 = true;
}
