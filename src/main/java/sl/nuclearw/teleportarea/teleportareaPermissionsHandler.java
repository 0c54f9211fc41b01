/*
 * Chooses which permission system answers permission checks, preferring PermissionsEx, then the
 * Permissions plugin, then Bukkit's built-in checks. All state is static and shared by every
 * instance. The constructor must run before initialize or onEnable, because both log through
 * plugin. initialize makes the choice at startup, and onEnable can change it later as other
 * plugins enable. hasPermission then sends each check to the stored handle, picked by the stored
 * type.
 */
package sl.nuclearw.teleportarea;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class teleportareaPermissionsHandler {
	private enum PermissionType { PEX, PERMISSIONS, BUKKIT; }
	
	public static teleportarea plugin;

	private static PermissionType permissionType;
	/**
	 * Holds a PermissionManager under PEX or a PermissionHandler under PERMISSIONS; it is not read
	 * under BUKKIT.
	 */
	private static Object PHandle;

	public static boolean permissionsEnabled = false;

	public teleportareaPermissionsHandler(teleportarea instance) {
		plugin = instance;
	}

	public static void initialize(Server server) {
		// Only a PERMISSIONS choice may be replaced; a PEX or BUKKIT choice stays once it is made.
		if (permissionsEnabled == true && permissionType != PermissionType.PERMISSIONS) {
			return;
		}

		Plugin PEXtest = server.getPluginManager().getPlugin("PermissionsEx");
		Plugin test = server.getPluginManager().getPlugin("Permissions");

		if (PEXtest != null) {
			PHandle = PermissionsEx.getPermissionManager();
			permissionType = PermissionType.PEX;
			permissionsEnabled = true;
			plugin.log.info("[TeleportArea] PermissionsEx found.");
		} else if (test != null) {
			PHandle = ((Permissions) test).getHandler();
			permissionType = PermissionType.PERMISSIONS;
			permissionsEnabled = true;
			plugin.log.info("[TeleportArea] Permissions " + test.getDescription().getVersion() + " found.");
		} else {
			permissionType = PermissionType.BUKKIT;
			permissionsEnabled = true;
			plugin.log.info("[TeleportArea] Using Bukkit Permissions.");
		}
	}

	public static void onEnable(Plugin pluginEnabled) {
		// Same guard as initialize. If Permissions was chosen, PermissionsEx enabling later
		// switches checks to PEX; once BUKKIT is chosen, a later plugin changes nothing.
		if (permissionsEnabled == true && permissionType != PermissionType.PERMISSIONS) {
			// We already have the good stuff.
			return;
		}

		String pluginName = pluginEnabled.getDescription().getName();

		if (pluginName.equals("PermissionsEx")) {
			PHandle = PermissionsEx.getPermissionManager();
			permissionType = PermissionType.PEX;
			permissionsEnabled = true;
			plugin.log.info("[TeleportArea] PermissionsEx found.");
		} else if (pluginName.equals("Permissions")) {
			PHandle = ((Permissions) pluginEnabled).getHandler();
			permissionType = PermissionType.PERMISSIONS;
			permissionsEnabled = true;
			plugin.log.info("[TeleportArea] Permissions " + pluginEnabled.getDescription().getVersion() + " found.");
		}
	}

	public boolean hasPermission(Player player, String permission) {
		if (permissionsEnabled == false) {
			// Until a system is chosen, only server operators pass.
			return player.isOp(); // Default for bukkit permissions
		}

		switch (permissionType) {
		case PEX:
			return ((PermissionManager) PHandle).has(player, permission);
		case PERMISSIONS:
			return ((PermissionHandler) PHandle).has(player, permission);
		case BUKKIT:
			return player.hasPermission(permission);
		}

		return true;
	}
}
