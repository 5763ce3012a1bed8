// Stand-in for a Bukkit server: loads the plug-in and plays actions read from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final CommandSender console = m -> System.out.println("console < " + m);
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	public Server(File folder) throws Exception {
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) yml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(folder, "plugins/" + yml.get("name"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.play(line);
		}
		System.exit(0);
	}

	/**
	 * Only an exact, case-sensitive match, while Bukkit's getPlayer also matches a name prefix
	 * ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void play(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		Player p = players.get(w[0]);
		if (w[0].equals("join")) {
			p = new Player(this, w[1], Arrays.asList(w).subList(2, w.length));
			p.location = new Location(world, 0, 64, 0);
			players.put(w[1], p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
		} else if (w[0].equals("wait")) {
			Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
		} else if (w[1].startsWith("/")) {
			CommandSender sender = w[0].equals("console") ? console : p;
			String name = w[1].substring(1);
			if (commands.containsKey(name)) {
				// The result is ignored, so false shows no usage text, as Bukkit would.
				plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(w, 2, w.length));
			} else {
				sender.sendMessage("Unknown command");
			}
		} else if (w[1].equals("move")) {
			Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
					Double.parseDouble(w[4]), w.length > 5 ? Float.parseFloat(w[5]) : p.location.getYaw());
			pluginManager.callEvent(new PlayerMoveEvent(p, p.location, to));
			// Always applied, since Bukkit's cancelling or retargeting of a move is not supported
			// here.
			p.location = to;
		} else if (w[1].equals("sneak")) {
			pluginManager.callEvent(new PlayerToggleSneakEvent(p));
			p.sneaking = !p.sneaking;
		} else if (w[1].equals("fall")) {
			EntityDamageEvent e = new EntityDamageEvent(p, EntityDamageEvent.DamageCause.FALL);
			pluginManager.callEvent(e);
			System.out.println(w[0] + (e.isCancelled() ? "'s fall damage was cancelled" : " took fall damage"));
		} else if (w[1].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(p));
			players.remove(w[0]);
		}
	}
}
