/*
 * Event handlers that drive the mounting, throwing and cleanup of jump pairs. A player in jump
 * mode who moves upward while unpaired mounts a sneaking player within one block, and the pair is
 * recorded in JumpPair. The carrier then throws the passenger through the plugin's throwPlayer,
 * either by sneaking or by moving upward over ground. Fall damage is cancelled once for players in
 * the jumping list, and quitting players are removed from every shared collection.
 */
package me.dravizo.Jumpz;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class JumpzPlayerListener implements Listener {

	private Jumpz plugin;

	public JumpzPlayerListener(Jumpz parent) {
		plugin = parent;
	}

	@EventHandler
	public void onPlayerToggleSneak(PlayerToggleSneakEvent e) {
		// Only carriers are keys, so a sneaking passenger or unpaired player triggers nothing
		// here.
		if (plugin.JumpPair.containsKey(e.getPlayer())) {
			plugin.throwPlayer(e.getPlayer());
		}
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player targetplayer = null;
		Player player = e.getPlayer();
		boolean paired = false;
		if (plugin.JumpPair.containsValue(e.getPlayer())
				|| plugin.JumpPair.containsKey(e.getPlayer())) {
			paired = true;
		}
		// Only upward moves count, and the block two below the destination must not be air: moving
		// from y 64.0 to 64.4 checks the block at y 62.4, which rules out moves made high in the
		// air.
		if (e.getTo().getY() > e.getFrom().getY()) {
			Block blockbelow = e
					.getPlayer()
					.getWorld()
					.getBlockAt(
							new Location(e.getPlayer().getWorld(), e.getTo()
									.getX(), e.getTo().getY() - 2,
									e.getTo().getZ()));
			if (!blockbelow.getType().equals(Material.AIR)) {
				if (paired) {
					if (plugin.JumpPair.containsKey(player)) { // if player is
																// the carrier
						plugin.throwPlayer(e.getPlayer());

					}
				} else { // not paired: try to mount a nearby sneaking player
					if (plugin.toggleon.contains(player)) {
						// The search covers a box of one block in each direction; when several
						// players are nearby, the last one returned becomes the target.
						for (Entity en : player.getNearbyEntities(1, 1, 1)) {
							if (en instanceof Player) {
								targetplayer = (Player) en;
							}
						}
						// The target must be sneaking and must either be in jump mode itself or
						// cancarrydef must be set.
						if (targetplayer != null
								&& (plugin.toggleon
										.contains(targetplayer) || plugin.cancarrydef)
								&& targetplayer.isSneaking()) {
							// The moving player rides the target, and the carrier is stored as the
							// key to match the lookup in throwPlayer.
							targetplayer.setPassenger(player);
							plugin.JumpPair.put(targetplayer, player);
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerDamaged(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player
				&& e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
			if (plugin.nofalldamage) {
				Player p = (Player) e.getEntity();
				// Only the first fall after a throw is cancelled, because the entry is removed
				// here.
				if (plugin.jumping.contains(p)) {
					e.setCancelled(true);

					plugin.jumping.remove(p);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Players with jumpz.force start each session in jump mode.
		if (e.getPlayer().hasPermission("jumpz.force"))
			plugin.toggleon.add(e.getPlayer());
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		plugin.toggleon.remove(e.getPlayer());
		plugin.jumping.remove(e.getPlayer());
		// A quitting carrier's entry is removed directly, while a quitting passenger needs a scan
		// over the values, which uses an Iterator so entries can be removed during the loop.
		if (plugin.JumpPair.containsKey(e.getPlayer())) {
			plugin.JumpPair.remove(e.getPlayer());
		} else if (plugin.JumpPair.containsValue(e.getPlayer())) {
			Iterator<Map.Entry<Player, Player>> it = plugin.JumpPair.entrySet().iterator();
			while (it.hasNext()) {
				if (it.next().getValue().equals(e.getPlayer())) {
					it.remove();
				}
			}
		}
	}
}
