/*
 * Checks which grants decide when both permission plug-ins load: bob, granted area 0 by
 * PermissionsEx, teleports, while carol, granted every area only by Permissions, and operator
 * alice are refused.
 */
package sl.nuclearw.teleportarea;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class permissionsExTest {
	// With both loaded, PermissionsEx's grants decide and Permissions' are not read.
	@Test
	void permissionsExGrantsDecideOverPermissions() throws Exception {
		testserver.write("plugins/PermissionsEx/grants.properties", "bob=teleportarea.area.0\n");
		testserver.write("plugins/Permissions/grants.properties", "carol=teleportarea.area.all\n");
		// Permissions is enabled before PermissionsEx, so the later one must still take over.
		Server server = testserver.start("Permissions", "PermissionsEx");
		testserver.run(server, "op alice");

		assertTrue(testserver.run(server, "bob: tpr").contains("bob teleported"));
		// Operator status no longer helps once a permission plug-in decides.
		assertTrue(testserver.run(server, "alice: tpr").contains("You do not have permission"));
		assertTrue(testserver.run(server, "carol: tpr").contains("You do not have permission"));
		assertTrue(testserver.log.toString().contains("PermissionsEx found."));
		assertFalse(testserver.log.toString().contains("Permissions 1.0 found."));
	}
}
