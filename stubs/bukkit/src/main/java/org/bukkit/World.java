// Stand-in for the Minecraft server (Bukkit API): the one flat world. A version's CraftWorld
// extends it. Each change to the world prints one line.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.generator.BlockPopulator;

public class World {
    private final String name;
    private final List<BlockPopulator> populators = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A flat world is made from no seed. */
    public long getSeed() {
        return 0;
    }

    public List<BlockPopulator> getPopulators() {
        return populators;
    }

    public Chunk getChunkAt(int x, int z) {
        return new Chunk(this, x, z);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public boolean unloadChunk(int x, int z, boolean save, boolean safe) {
        return change(x, z, save ? "saved and unloaded" : "unloaded");
    }

    /** Sends the chunk to the players again. */
    public boolean refreshChunk(int x, int z) {
        return change(x, z, "resent");
    }

    public boolean regenerateChunk(int x, int z) {
        return change(x, z, "regenerated");
    }

    boolean change(int x, int z, String what) {
        System.out.println("chunk " + x + "," + z + " " + what);
        return true;
    }
}
