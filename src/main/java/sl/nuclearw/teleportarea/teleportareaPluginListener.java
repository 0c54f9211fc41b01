/*
 * Passes each plugin-enable event to the permissions handler, so a permissions plugin that enables
 * later can still be picked up.
 */
package sl.nuclearw.teleportarea;

import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.server.ServerListener;

public class teleportareaPluginListener extends ServerListener {

	public static teleportarea plugin;

	public teleportareaPluginListener(teleportarea instance) {
		plugin = instance;
	}

	@Override
	public void onPluginEnable(PluginEnableEvent event) {
		teleportareaPermissionsHandler.onEnable(event.getPlugin());
	}
}
