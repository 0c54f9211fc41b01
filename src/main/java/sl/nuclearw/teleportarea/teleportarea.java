package sl.nuclearw.teleportarea;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class teleportarea extends JavaPlugin {

	static String mainDirectory = "plugins" + File.separator + "TeleportArea";
	static File areas = new File(mainDirectory + File.separator + "areas");
	static File version = new File(mainDirectory + File.separator + "VERSION");

	static Properties prop = new Properties();

	static final int maxareas = 64;
	static final int maxtries = 1000;
	public int[][][] points = new int[maxareas][2][2];
	public int loadedareas = -1;

	private final teleportareaPluginListener pluginListener = new teleportareaPluginListener(this);
	private final teleportareaPermissionsHandler permissionsHandler = new teleportareaPermissionsHandler(this);

	Logger log = Logger.getLogger("Minecraft");

	public void onEnable() {
		// Create the required directories/files.
		new File(mainDirectory).mkdir();

		if (!version.exists()) { // First time?
			updateVersion();
		} else { // We're not first time, lets see if we've updated.
			String vnum = readVersion();

			// A VERSION file still holding 0.1 is rewritten with the running version. Any other
			// value is left as found.
			if (vnum.equalsIgnoreCase("0.1")) {
				updateVersion();
			}
		}

		// Permissions
		permissionsHandler.initialize(this.getServer());

		// The file is written only when missing, so an existing areas file is never overwritten.
		// The default area 0 spans -10 to 10 on both x and z.
		if (!areas.exists()) { // And lets create the default areas file, if
								// needed
			try {
				// create a new file
				areas.createNewFile();

				// write the default area to it.
				FileOutputStream out = new FileOutputStream(areas);
				prop.put("area0-point1-x", "-10");
				prop.put("area0-point1-z", "-10");
				prop.put("area0-point2-x", "10");
				prop.put("area0-point2-z", "10");
				try {
					prop.store(out, "Teleport region area points go here");
					out.flush();
				} finally {
					out.close();
				}

				//cleanup
				prop.clear();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		// Runs after the default file is written, so a first start already has area 0.
		loadPoints();

		PluginManager pluginManager = getServer().getPluginManager();
		// Lets a permissions plugin that enables after this one replace the backend chosen by
		// initialize.
		pluginManager.registerEvent(Event.Type.PLUGIN_ENABLE, pluginListener, Event.Priority.Monitor, this);

		log.info("[TeleportArea] version " + this.getDescription().getVersion() + " loaded.");
	}

	public void onDisable() {
		log.info("[TeleportArea] version " + this.getDescription().getVersion() + " unloaded.");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!cmd.getName().equalsIgnoreCase("tpr") && !cmd.getName().equalsIgnoreCase("tprandom")) {
			return false;
		}

		// More than one argument returns false so the server shows the command usage.
		if (args.length > 1) {
			return false;
		}

		if (isPlayer(sender) == false) {
			sender.sendMessage("Silly console, teleports are for players!");
			return true;
		}

		Player player = (Player) sender;
		int areanum = 0;

		try { // Non-numeric argument falls back to area 0
			if (args.length == 1) {
				areanum = Integer.parseInt(args[0]);
			}
		}
		catch (NumberFormatException e) {
		}

		// Either the per-area node, such as teleportarea.area.3, or teleportarea.area.all grants
		// access.
		if (!hasPermission(player, "teleportarea.area." + Integer.toString(areanum)) && !hasPermission(player, "teleportarea.area.all")) {
			sender.sendMessage("You do not have permission to do that!");
			return true;
		}

		player.teleport(getTeleportpoint(player, areanum));

		return true;
	}

	/**
	 * Loads up the points from file into memory
	 */
	public void loadPoints() {
		if (areas.exists()) {
			try {
				int areanum = 0;
				int xmin = 0;
				int xmax = 0;
				int zmin = 0;
				int zmax = 0;

				FileInputStream in = new FileInputStream(areas);
				// prop is static and is shared with the default-file write. It is cleared after
				// each use so stale keys cannot add areas here.
				try {
					prop.load(in);
				} finally {
					in.close();
				}

				// Area 0 is always read. Later areas must be numbered from 0 without gaps, because
				// loading stops at the first missing areaN-point1-x key. No more than maxareas
				// areas fit in points, so areas past them are not loaded.
				do {
					points[areanum][0][0] = Integer.parseInt(prop.getProperty("area" + Integer.toString(areanum) + "-point1-x"));
					points[areanum][0][1] = Integer.parseInt(prop.getProperty("area" + Integer.toString(areanum) + "-point1-z"));
					points[areanum][1][0] = Integer.parseInt(prop.getProperty("area" + Integer.toString(areanum) + "-point2-x"));
					points[areanum][1][1] = Integer.parseInt(prop.getProperty("area" + Integer.toString(areanum) + "-point2-z"));

					if (points[areanum][0][0] < points[areanum][1][0]) {
						xmin = points[areanum][0][0];
						xmax = points[areanum][1][0];
					} else {
						xmin = points[areanum][1][0];
						xmax = points[areanum][0][0];
					}

					if (points[areanum][0][1] < points[areanum][1][1]) {
						zmin = points[areanum][0][1];
						zmax = points[areanum][1][1];
					} else {
						zmin = points[areanum][1][1];
						zmax = points[areanum][0][1];
					}

					// Rewrite the slot as bounds rather than points: [0] now holds {xmin, xmax}
					// and [1] holds {zmin, zmax}, the layout getTeleportpoint reads. Example:
					// point1 (10, -10) and point2 (-10, 10) become [0] = {-10, 10} and [1] = {-10,
					// 10}.
					points[areanum][0][0] = xmin;
					points[areanum][0][1] = xmax;
					points[areanum][1][0] = zmin;
					points[areanum][1][1] = zmax;
					areanum++;
				} while (areanum < maxareas && prop.containsKey("area" + Integer.toString(areanum) + "-point1-x"));

				// Index of the last loaded area. It stays -1 if nothing loaded, which puts every
				// area number out of range.
				loadedareas = areanum - 1;

				//cleanup
				prop.clear();
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Calculates the random teleport point.
	 * Picks random coordinates inside the area until a valid one is found, at most maxtries times.
	 */
	public Location getTeleportpoint(Player player, int areanum) {
		// An unknown or unloaded area number, or an area where maxtries random columns held no
		// safe one, returns the player's own location, so the teleport leaves them in place.
		if (areanum < 0 || areanum >= maxareas) {
			return player.getLocation();
		}

		if (areanum > loadedareas) {
			return player.getLocation();
		}

		World world = player.getWorld();

		int xmin = points[areanum][0][0];
		int xmax = points[areanum][0][1];
		int zmin = points[areanum][1][0];
		int zmax = points[areanum][1][1];

		int randx = 0;
		int randz = 0;

		double x = 0.0;
		double y = 0.0;
		double z = 0.0;

		int tries = 0;
		do {
			if (tries++ == maxtries) {
				return player.getLocation();
			}
			// Both bounds are inclusive: with xmin -10 and xmax 10 there are 21 possible x values.
			randx = xmin + (int) (Math.random() * ((xmax - xmin) + 1));
			randz = zmin + (int) (Math.random() * ((zmax - zmin) + 1));
		} while (!teleportpointIsValid(randx, randz, world));

		x = randx;
		// Y comes from the same highest-block query that teleportpointIsValid checked for this
		// column.
		y = getHighestBlockYAt(randx, randz, world);
		z = randz;

		// Shift to the block centre so the player lands in the middle of the column, not on its
		// edge.
		x += 0.5;
		z += 0.5;

		return new Location(world, x, y, z);
	}

	/**
	 * Checks if the given coordinates are valid teleport points
	 */
	private boolean teleportpointIsValid(int x, int z, World world) {
		// The block just below the highest-block Y is the surface the player would stand on. The
		// cactus check looks one block above it.
		int y = getHighestBlockYAt(x, z, world) - 1;
		int blockid = getBlockTypeIdAt(x, y, z, world);

		// Check for water
		if (blockid == 8) {
			return false;
		}
		if (blockid == 9) {
			return false;
		}

		// Check for lava
		if (blockid == 10) {
			return false;
		}
		if (blockid == 11) {
			return false;
		}

		// Check for fire
		if (blockid == 51) {
			return false;
		}

		// check for cactus
		blockid = getBlockTypeIdAt(x, y + 1, z, world);
		if (blockid == 81) {
			return false;
		}

		return true;
	}

	public int getBlockTypeIdAt(int x, int y, int z, World world) {
		ensureChunkLoaded(x, z, world);
		return world.getBlockTypeIdAt(x, y, z);
	}

	public int getHighestBlockYAt(int x, int z, World world) {
		ensureChunkLoaded(x, z, world);
		return world.getHighestBlockYAt(x, z);
	}

	/**
	 * Loads the chunk holding (x, z) if needed, so block queries on a random column far from
	 * players see its real terrain.
	 */
	public void ensureChunkLoaded(int x, int z, World world) {
		Location randlocation = new Location(world, x, 0, z);
        		Chunk chunk = world.getChunkAt(randlocation);

        		if (!world.isChunkLoaded(chunk)) {
        			world.loadChunk(chunk);
        		}
	}

	/**
	 * Checks whether the sender is a player.
	 */
	public boolean isPlayer(CommandSender sender) {
		if (sender != null) {
			if (sender instanceof Player) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Another convienience method.
	 *
	 * @return true if the player has the required permissions, else false.
	 */
	public boolean hasPermission(Player player, String permission) {
		return permissionsHandler.hasPermission(player, permission);
	}

	/**
	 * Overwrites VERSION with the running plugin version.
	 */
	public void updateVersion() {
		try {
			// create a new file
			version.createNewFile();

			// write the version number to it.
			BufferedWriter vout = new BufferedWriter(new FileWriter(version));
			try {
				vout.write(this.getDescription().getVersion());
			} finally {
				vout.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
	}

	public String readVersion() {
		byte[] buffer = new byte[(int) version.length()];
		BufferedInputStream f = null;
		try {
			f = new BufferedInputStream(new FileInputStream(version));
			f.read(buffer);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException ignored) {
				}
			}
		}
		return new String(buffer);
	}
}
