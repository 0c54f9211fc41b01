// Stand-in for the Bukkit API's PluginDescriptionFile, read from a plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	/**
	 * Checks no keys; Bukkit throws InvalidDescriptionException without name, version or main.
	 */
	public PluginDescriptionFile(InputStream stream) {
		yml = new Yaml().load(stream);
	}

	public String getName() {
		return yml.get("name").toString();
	}

	public String getVersion() {
		return yml.get("version").toString();
	}

	public String getMain() {
		return yml.get("main").toString();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Collections.emptyMap());
	}
}
