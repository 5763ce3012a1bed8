// Stand-in for the Bukkit API: flat, solid below y = 64.
package org.bukkit;

import org.bukkit.block.Block;

public class World {
	public Block getBlockAt(Location l) {
		return () -> l.getY() < 64 ? Material.STONE : Material.AIR;
	}
}
