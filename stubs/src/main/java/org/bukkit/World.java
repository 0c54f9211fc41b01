// Stand-in for the Bukkit API's World: terrain from a fixed formula, and the set of loaded chunks.
package org.bukkit;

import java.util.HashSet;
import java.util.Set;

public class World {
	// Block at y 64 by (7x + 13z) mod 12: water (8, 9), lava (10, 11), fire (51), sand (12) under a
	// cactus (81) at y 65, else grass (2). Stone lies below y 64, air above.
	private static final int[] SURFACE = { 2, 8, 9, 10, 11, 51, 12, 2, 2, 2, 2, 2 };

	private final Set<Chunk> loaded = new HashSet<Chunk>();

	public World() {
		loadChunk(new Chunk(0, 0)); // the spawn chunk
	}

	// A column in a chunk that isn't loaded reads as air.
	public int getBlockTypeIdAt(int x, int y, int z) {
		int surface = SURFACE[Math.floorMod(7 * x + 13 * z, SURFACE.length)];
		if (!isChunkLoaded(new Chunk(x >> 4, z >> 4)) || y > 65) {
			return 0;
		}
		if (y == 65) {
			return surface == 12 ? 81 : 0;
		}
		return y == 64 ? surface : 1;
	}

	// The Y just above the column's top block; air and cactus let sky light pass, so they are not
	// the top.
	public int getHighestBlockYAt(int x, int z) {
		for (int y = 127; y >= 0; y--) {
			int id = getBlockTypeIdAt(x, y, z);
			if (id != 0 && id != 81) {
				return y + 1;
			}
		}
		return 0;
	}

	public Chunk getChunkAt(Location location) {
		return new Chunk(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}

	public boolean isChunkLoaded(Chunk chunk) {
		return loaded.contains(chunk);
	}

	public void loadChunk(Chunk chunk) {
		loaded.add(chunk);
	}
}
