// Stand-in for the Bukkit API's Chunk: the 16 by 16 column square at chunk coordinates (x, z).
package org.bukkit;

public record Chunk(int x, int z) {
}
