// Stand-in for PermissionsEx's PermissionManager: a node passes only if
// plugins/<folder>/grants.properties lists it for the player (name=node,node,...).
package ru.tehkode.permissions;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import org.bukkit.entity.Player;

public class PermissionManager {
	private final String folder;

	public PermissionManager(String folder) {
		this.folder = folder;
	}

	public boolean has(Player player, String node) {
		Properties grants = new Properties();
		try (FileInputStream in = new FileInputStream("plugins/" + folder + "/grants.properties")) {
			grants.load(in);
		} catch (IOException ex) {
			return false; // no grants file grants nothing
		}
		return Arrays.asList(grants.getProperty(player.getName(), "").split("\\s*,\\s*")).contains(node);
	}
}
