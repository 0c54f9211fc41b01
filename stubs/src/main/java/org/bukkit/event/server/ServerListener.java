// Stand-in for the Bukkit API's ServerListener.
package org.bukkit.event.server;

import org.bukkit.event.Listener;

public class ServerListener implements Listener {
	public void onPluginEnable(PluginEnableEvent event) {
	}
}
