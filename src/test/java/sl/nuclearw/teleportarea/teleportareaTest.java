/*
 * Exercises TeleportArea with no permission plug-in against the stub world. Enabling on an empty
 * folder writes version 0.2 and an area 0 from -10 to 10, and a 0.1 version file is upgraded
 * without touching the areas. Each tpr lands centred on grass inside the area, and the command
 * handles the console, extra arguments, and unknown, unsafe or non-numeric areas.
 */
package sl.nuclearw.teleportarea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// No permission plug-in is loaded here, so Bukkit's own checks decide: operators pass.
class teleportareaTest {
	static final File version = new File("plugins/TeleportArea/VERSION");
	static final File areas = new File("plugins/TeleportArea/areas");

	/**
	 * Tests share one working folder, so files left by an earlier test would change what enable
	 * writes.
	 */
	@BeforeEach
	void clean() {
		version.delete();
		areas.delete();
	}

	@Test
	void enableOnEmptyFolderWritesVersionAndArea0() throws Exception {
		Server server = testserver.start();
		Properties written = new Properties();
		written.load(new FileInputStream(areas));

		assertEquals("0.2", Files.readString(version.toPath()));
		assertEquals(Map.of("area0-point1-x", "-10", "area0-point1-z", "-10", "area0-point2-x", "10", "area0-point2-z", "10"), written);
		// The two lines must be adjacent, with no log line between them.
		assertTrue(testserver.log.toString().contains("[TeleportArea] Using Bukkit Permissions.\n[TeleportArea] version 0.2 loaded."));
		server.disable();
		assertTrue(testserver.log.toString().contains("[TeleportArea] version 0.2 unloaded."));
	}

	@Test
	void enableRewritesOnlyVersion01AndKeepsAreas() throws Exception {
		String mine = "area0-point1-x=1\narea0-point1-z=1\narea0-point2-x=5\narea0-point2-z=5\n";
		testserver.write(areas.getPath(), mine);
		testserver.write(version.getPath(), "0.1");
		testserver.start();
		assertEquals("0.2", Files.readString(version.toPath()));
		assertEquals(mine, Files.readString(areas.toPath()));

		// An older 0.05 stays as written, so only 0.1 is upgraded.
		testserver.write(version.getPath(), "0.05");
		testserver.start();
		assertEquals("0.05", Files.readString(version.toPath()));
	}

	@Test
	void tprLandsOnASafeColumnInsideArea0() throws Exception {
		Server server = testserver.start();
		Player alice = server.getPlayer("alice");
		World world = alice.getWorld();
		testserver.run(server, "op alice");
		TreeSet<Integer> xs = new TreeSet<Integer>(), zs = new TreeSet<Integer>();
		for (int i = 0; i < 300; i++) {
			testserver.run(server, "alice: tpr");
			Location at = alice.getLocation();
			int x = at.getBlockX(), z = at.getBlockZ();
			xs.add(x);
			zs.add(z);
			// Landings are column centres: block -3 gives -2.5.
			assertEquals(x + 0.5, at.getX());
			assertEquals(z + 0.5, at.getZ());
			// On a grass column, with stone up to 63 and grass at 64, this is 65.
			assertEquals(world.getHighestBlockYAt(x, z), at.getY());
			// Grass: not water, lava, fire, sand under a cactus, nor a column read before its chunk loaded.
			assertEquals(2, world.getBlockTypeIdAt(x, at.getBlockY() - 1, z));
		}
		assertEquals(-10, xs.first());
		assertEquals(10, xs.last());
		assertEquals(-10, zs.first());
		assertEquals(10, zs.last());
	}

	/**
	 * If tpr 2 kept searching its all-unsafe area, the test fails after 20 seconds instead of
	 * hanging.
	 */
	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void commandPaths() throws Exception {
		// Points are given high before low, so each axis must be ordered; area 1 still spans 30 to
		// 40.
		testserver.write(areas.getPath(), "area0-point1-x=10\narea0-point1-z=-10\narea0-point2-x=-10\narea0-point2-z=10\n"
				+ "area1-point1-x=40\narea1-point1-z=40\narea1-point2-x=30\narea1-point2-z=30\n"
				// Area 2's columns, x 0 and z 1 to 6, are water, lava, fire or sand under a cactus.
				+ "area2-point1-x=0\narea2-point1-z=1\narea2-point2-x=0\narea2-point2-z=6\n");
		Server server = testserver.start();
		Player alice = server.getPlayer("alice");
		testserver.run(server, "op alice");

		assertEquals("[to CONSOLE] Silly console, teleports are for players!", testserver.run(server, "tpr").trim());
		// Two arguments make onCommand return false, so the server prints the usage with <command>
		// replaced by the typed word.
		assertEquals("/tprandom [area]", testserver.run(server, "alice: tprandom 1 2").trim());
		assertEquals("[to bob] You do not have permission to do that!", testserver.run(server, "bob: tpr 1").trim());

		// Area 3 is undefined and area 2 has no safe column, so alice must not move; assertSame
		// works because the stub Player returns its stored Location.
		Location spawn = alice.getLocation();
		testserver.run(server, "alice: tpr 3");
		assertSame(spawn, alice.getLocation());
		testserver.run(server, "alice: tpr 2");
		assertSame(spawn, alice.getLocation());

		testserver.run(server, "alice: tpr 1");
		assertInside(alice.getLocation(), 30, 40);
		testserver.run(server, "alice: tpr x");
		assertInside(alice.getLocation(), -10, 10);
	}

	/**
	 * Bounds allow block centres only: area 30 to 40 permits 30.5 to 40.5, rejecting 29.5 and
	 * 41.5.
	 */
	static void assertInside(Location at, int min, int max) {
		assertTrue(at.getX() > min && at.getX() < max + 1 && at.getZ() > min && at.getZ() < max + 1, at.toString());
	}
}
