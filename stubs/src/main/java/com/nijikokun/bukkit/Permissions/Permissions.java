// Stand-in for the Permissions plug-in: its handler is made when it enables, so it is null before.
package com.nijikokun.bukkit.Permissions;

import org.bukkit.plugin.java.JavaPlugin;

import com.nijiko.permissions.PermissionHandler;

public class Permissions extends JavaPlugin {
	private PermissionHandler handler;

	public void onEnable() {
		handler = new PermissionHandler();
	}

	public PermissionHandler getHandler() {
		return handler;
	}
}
