// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Prints the landing, unlike Bukkit's teleport, which prints nothing and returns a boolean.
	 */
	public void teleport(Location location) {
		this.location = location;
		int under = getWorld().getBlockTypeIdAt(location.getBlockX(), location.getBlockY() - 1, location.getBlockZ());
		System.out.println(getName() + " teleported to " + location + " onto block " + under);
	}
}
