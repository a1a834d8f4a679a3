/*
 * Reports whether the client's current server entry has an address containing mcpvp.club, ignoring
 * case.
 */
package client.mcpvp_stats.util;

import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_642;

public final class McpvpServerUtil {
	private McpvpServerUtil() {
	}

	public static boolean isOnMcpvpClub(class_310 client) {
		class_642 entry = client.method_1558();
		if (entry == null) return false;
		String address = entry.field_3761;
		// Substring matching also accepts subdomains; a null address returns false.
		return address != null && address.toLowerCase(Locale.ROOT).contains("mcpvp.club");
	}
}
