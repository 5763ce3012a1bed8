/*
 * Plugin entry point that loads jump settings from the config, registers the event listener,
 * routes the jumptoggle command and launches carried players. Its public fields hold the state
 * that the listener and the command share. JumpPair maps a carrier to the player riding them, and
 * toggleon lists the players in jump mode. jumping lists thrown players whose next fall damage is
 * to be cancelled.
 */
package me.dravizo.Jumpz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Jumpz extends JavaPlugin {
	public Logger logger = Logger.getLogger("Minecraft");
	public Jumpz plugin = this;
	public Map<Player, Player> JumpPair = new HashMap<Player, Player>();
	/**
	 * Wrapped as a synchronized list because timed toggles remove entries from the Timer thread
	 * while event handlers use it on the server thread.
	 */
	public List<Player> toggleon = Collections.synchronizedList(new ArrayList<Player>());
	public ArrayList<Player> jumping = new ArrayList<Player>();
	/**
	 * The single background timer for timed jump mode is cancelled in onDisable, so pending
	 * removals do not run after the plugin stops.
	 */
	public Timer t = new Timer();
	public double vPower;
	public double hPower;
	public boolean cancarrydef;
	public boolean nofalldamage = false;

	public void onEnable() {
		
		loadConfiguration();
		
		PluginManager pm = getServer().getPluginManager();
		JumpzPlayerListener pl = new JumpzPlayerListener(this);
		pm.registerEvents(pl, this);
		
	}
	
	public void onDisable() {
		t.cancel();
	}
	
	public void loadConfiguration(){
		
		// copyDefaults followed by saveConfig writes any missing keys from the bundled defaults to
		// disk before the four values are read.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		vPower = getConfig().getDouble("vertical-power");
		hPower = getConfig().getDouble("horizontal-power");
		nofalldamage = getConfig().getBoolean("no-fall-damage");
		cancarrydef = getConfig().getBoolean("can-jump-on-players-without-permissions");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage("You can't use commands from console!");
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("jumptoggle")){
			new JumpToggleCommand(this, (Player) sender, args);
			return true;
		}
		return false;
	}

	public void throwPlayer(Player carr) {
		// The vertical speed is set outright to vPower, and the horizontal part is the carrier's
		// facing direction scaled by hPower; looking level along +X with hPower 2 gives (2,
		// vPower, 0).
		Vector v = carr.getVelocity().setY(vPower);
		Vector dir = carr.getLocation().getDirection();
		v.setX(dir.getX() * hPower);
		v.setZ(dir.getZ() * hPower);
		// The passenger is read before the pair is removed, and the carrier ejects them before the
		// velocity is applied, so the launch acts on a dismounted player.
		Player pass = JumpPair.get(carr);
		if (nofalldamage) {
			jumping.add(pass);
		}
		carr.eject();
		JumpPair.remove(carr);
		pass.setVelocity(v);
	}
}
