package sl.nuclearw.teleportarea;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Starts the stand-in server with this plug-in from the test class path, in the working folder
 * that Surefire gives (target/run), and keeps the "Minecraft" log and what commands print.
 */
class testserver {
	static final Logger minecraft = Logger.getLogger("Minecraft");
	static final StringBuilder log = new StringBuilder();

	static {
		minecraft.addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.append(record.getMessage()).append('\n');
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	// Starts this plug-in as the server starts a jar from plugins/, then the named permission plug-ins.
	static Server start(String... permissionPlugins) throws Exception {
		new File("plugins").mkdir(); // where the server finds plug-in jars
		Server server = new Server();
		server.start(List.of(testserver.class.getClassLoader()), permissionPlugins);
		return server;
	}

	static String run(Server server, String line) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			server.dispatch(line);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	static void write(String path, String text) throws Exception {
		new File(path).getParentFile().mkdirs();
		Files.writeString(new File(path).toPath(), text);
	}
}
