package client.mcpvp_stats.ui.nvg;

/**
 * Scissor rectangle in NanoVG screen coordinates.
 */
record ScreenRect(float x, float y, float w, float h) {}
