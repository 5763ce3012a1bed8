/*
 * Handles the jumptoggle command for a player sender by adding players to or removing them from
 * the plugin's shared toggleon list, which controls who may mount others. With no arguments the
 * sender toggles themself, and with one argument they toggle a named online player. With two
 * arguments they enable a named player for a number of seconds, after which a task on the plugin's
 * Timer removes them again. Each branch checks a permission first and returns silently if it is
 * missing, and three or more arguments do nothing.
 */
package me.dravizo.Jumpz;

import java.util.TimerTask;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class JumpToggleCommand {
	
	private Jumpz plugin;
	
	public JumpToggleCommand(Jumpz parent, Player p, String[] args){
		plugin = parent;
		
		/*
		 If no arguments, toggle jump mode for the user making the command.
		 */
		plugin.logger.info("rawr");
		if(args.length == 0){
			plugin.logger.info("7");
			if(!(p.hasPermission("jumpz.toggle"))){
				return;
			}
			plugin.logger.info("5");
			if(plugin.toggleon.contains(p)){
				
				plugin.logger.info("1");
				plugin.toggleon.remove(p);
				plugin.logger.info("2");
				p.sendMessage(ChatColor.RED + "You are no longer in jump mode!");
				
			}else{
				plugin.logger.info("3");
				plugin.toggleon.add(p);
				p.sendMessage(ChatColor.RED + "You are now in jump mode!");
				plugin.logger.info("4");
			}
			
		}else if(args.length == 1){
			/*
			  There is a player inputted. Enable that player (or disable if 
			  already enabled)
			 */
			
			if(!(p.hasPermission("jumpz.toggle.other"))){
				return;
			}
			// The lookup is by name and yields null when no matching player is online, which is
			// reported back to the sender.
			Player player = plugin.getServer().getPlayer(args[0]);
			if(player == null){
				p.sendMessage(ChatColor.RED + "That player does not exist!");
				return;
				
			}
			
			if(plugin.toggleon.contains(player)){
				plugin.toggleon.remove(player);
				p.sendMessage(ChatColor.RED + player.getName() + " is no longer jumping.");
				player.sendMessage(ChatColor.RED + "You are no longer in jump mode!");
			}else{
				plugin.toggleon.add(player);
				p.sendMessage(ChatColor.RED + player.getName() + " is now jumping.");
				player.sendMessage(ChatColor.RED + "You are now in jump mode!");
			}
			
		}else if(args.length == 2){
			
			/*
			 There are two arguments. Enable that player for a period of time
			 that's specified in seconds.
			 */
			
			if(!(p.hasPermission("jumpz.toggle.other"))){
				return;
			}
			// The -1 starting value survives a failed parse, so non-numeric input is rejected as
			// "Invalid duration" along with zero or negative values.
			int duration = -1;
			final Player player = plugin.getServer().getPlayer(args[0]);
			if(player == null){
				p.sendMessage(ChatColor.RED + "That player does not exist!");
				return;
				
			}
			try{
				duration = Integer.parseInt(args[1]);
				
			}catch(NumberFormatException e){
				/* NOP */
			}
			
			if(duration <= 0){
				p.sendMessage(ChatColor.RED + "Invalid duration!");
				return;
			}
			
			// A player who is already toggled on is refused, so a timed grant never replaces an
			// existing untimed toggle.
			if(!(plugin.toggleon.contains(player))){
				plugin.toggleon.add(player);
				p.sendMessage(ChatColor.RED + player.getName() + 
						" is now jumping for " + duration + " seconds.");
				player.sendMessage(ChatColor.RED + 
						"You are now in jump mode for " + duration + " seconds.");
						
				// The task runs on the Timer's thread after duration*1000 milliseconds, so 30
				// becomes 30000 ms, and the long literal keeps that product from overflowing int.
				// It removes the player even if they were toggled off and on again in the
				// meantime.
				plugin.t.schedule(new TimerTask(){

					@Override
					public void run() {
						plugin.toggleon.remove(player);
						player.sendMessage(ChatColor.RED + "Your jump mode has worn off!");
					}					
				}, duration * 1000L);
			}else{
				p.sendMessage(ChatColor.RED + "Player already jumping!");
			}
			
		}
		
		
	}
}
