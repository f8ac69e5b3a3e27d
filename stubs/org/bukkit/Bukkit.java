// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public final class Bukkit {
	static final Map<String, Player> players = new HashMap<>();

	/**
	 * No prefix match, unlike Bukkit.
	 */
	public static Player getPlayer(String name) { return players.get(name.toLowerCase()); }
}
