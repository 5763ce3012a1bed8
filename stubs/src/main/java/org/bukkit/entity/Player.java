// Stand-in for the Bukkit API: prints what the player would see.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player implements Entity, CommandSender {
	private final Server server;
	private final String name;
	private final Collection<String> permissions;
	private Vector velocity = new Vector(0, 0, 0);
	public Location location;
	public boolean sneaking;

	public Player(Server server, String name, Collection<String> permissions) {
		this.server = server;
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(name + " < " + message);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Vector getVelocity() {
		return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
		System.out.println(name + " flies at " + velocity);
	}

	/**
	 * Only prints; no ride is recorded, unlike Bukkit.
	 */
	public boolean setPassenger(Entity passenger) {
		System.out.println(name + " carries " + ((Player) passenger).name);
		return true;
	}

	/**
	 * Does nothing here, while Bukkit removes the passenger.
	 */
	public void eject() {
	}

	/**
	 * Only other players, by centre point, unlike Bukkit's bounding boxes of all entities.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Player p : server.players.values()) {
			Location l = p.location;
			if (p != this && Math.abs(l.getX() - location.getX()) <= x
					&& Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				near.add(p);
			}
		}
		return near;
	}
}
