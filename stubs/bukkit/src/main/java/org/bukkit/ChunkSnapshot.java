// Stand-in for the Minecraft server (Bukkit API): a chunk's height map.
package org.bukkit;

public class ChunkSnapshot {
    private final Chunk chunk;

    ChunkSnapshot(Chunk chunk) {
        this.chunk = chunk;
    }

    /** The y of the highest block of the column that is not air. */
    public int getHighestBlockYAt(int x, int z) {
        int y = 255;
        while (y > 0 && chunk.getBlock(x, y, z).getType() == Material.AIR) y--;
        return y;
    }
}
