// Stand-in for the Bukkit API's PluginManager.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.server.ServerListener;

public class PluginManager {
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Listener> enableListeners = new ArrayList<Listener>();

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	public List<Plugin> getPlugins() {
		return plugins;
	}

	// Finds a loaded plug-in, enabled or not.
	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * Keeps only enable listeners, ignoring priority and plugin, which Bukkit uses.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		if (type == Event.Type.PLUGIN_ENABLE) {
			enableListeners.add(listener);
		}
	}

	/**
	 * No already-enabled check, unlike Bukkit: a second call reruns onEnable.
	 */
	public void enablePlugin(Plugin plugin) {
		plugin.onEnable();
		PluginEnableEvent event = new PluginEnableEvent(plugin);
		for (Listener listener : enableListeners) {
			((ServerListener) listener).onPluginEnable(event);
		}
	}

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
	}
}
