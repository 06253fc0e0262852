// Stand-in for the Minecraft server (Bukkit API): a 16x16 column of the world.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
    private final World world;
    private final int x, z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    /** The block at x, y, z within the chunk. */
    public Block getBlock(int bx, int y, int bz) {
        return world.getBlockAt(x * 16 + bx, y, z * 16 + bz);
    }

    public ChunkSnapshot getChunkSnapshot(boolean heightMap, boolean biome, boolean temperature) {
        return new ChunkSnapshot(this);
    }

    public boolean unload(boolean save, boolean safe) {
        return world.unloadChunk(x, z, save, safe);
    }

    public boolean load() {
        return world.change(x, z, "loaded");
    }
}
