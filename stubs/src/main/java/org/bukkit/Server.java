// Stand-in for a Minecraft server with the Bukkit API: one world, plug-ins from ./plugins/ and from
// the stand-in permission plug-ins named on the command line, and console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final CommandSender console = new CommandSender("CONSOLE");

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		List<ClassLoader> loaders = new ArrayList<ClassLoader>();
		for (File jar : jars) {
			loaders.add(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		server.start(loaders, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.dispatch(line);
		}
		server.disable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Loads each loader's plugin.yml, then the named stand-in permission plug-ins, all before any is
	// enabled, then enables them in that order.
	public void start(List<ClassLoader> loaders, String... permissionPlugins) throws Exception {
		for (ClassLoader loader : loaders) {
			load(loader, "plugin.yml");
		}
		for (String name : permissionPlugins) {
			load(Server.class.getClassLoader(), name + ".yml");
		}
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
	}

	// Reads the description from the loader's resource yml, then makes the plug-in from its main class.
	private void load(ClassLoader loader, String yml) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream(yml));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description);
		pluginManager.addPlugin(plugin);
	}

	public void disable() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	// A player joins at the spawn column (0, 0) on first use.
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0.5, world.getHighestBlockYAt(0, 0), 0.5)));
	}

	// "tpr 1" runs as the console, "alice: tpr 1" as player alice; "op alice" makes alice an operator.
	public void dispatch(String line) {
		int colon = line.indexOf(':');
		CommandSender sender = colon < 0 ? console : getPlayer(line.substring(0, colon).trim());
		String[] words = line.substring(colon + 1).trim().split("\\s+");
		if (words[0].equals("op") && words.length == 2) {
			getPlayer(words[1]).setOp(true);
			System.out.println(words[1] + " is now an operator");
			return;
		}
		for (Plugin plugin : pluginManager.getPlugins()) {
			Map<String, Object> command = plugin.getDescription().getCommands().get(words[0]);
			if (command != null) {
				if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					System.out.println(String.valueOf(command.get("usage")).replace("<command>", words[0]));
				}
				return;
			}
		}
		System.out.println("Unknown command: " + words[0]);
	}
}
