/*
 * Checks that a Permissions plug-in enabled after TeleportArea is still used: its grants file lets
 * bob teleport and refuses operator alice.
 */
package sl.nuclearw.teleportarea;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class permissionsTest {
	@Test
	void permissionsEnabledAfterTeleportAreaIsPickedUpByTheListener() throws Exception {
		testserver.write("plugins/Permissions/grants.properties", "bob=teleportarea.area.all\n");
		// TeleportArea is loaded and enabled first, so it can only learn of Permissions
		// afterwards.
		Server server = testserver.start("Permissions");
		testserver.run(server, "op alice");

		assertTrue(testserver.run(server, "bob: tpr").contains("bob teleported"));
		assertTrue(testserver.run(server, "alice: tpr").contains("You do not have permission"));
		assertTrue(testserver.log.toString().contains("Permissions 1.0 found."));
	}
}
