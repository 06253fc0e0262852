// Stand-in for the Minecraft server (Bukkit API): a block of the flat world.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The flat world: solid up to y=63, air above. */
    public Material getType() {
        return y >= 0 && y < 64 ? Material.STONE : Material.AIR;
    }

    public Location getLocation() {
        return new Location(world, x, y, z, 0, 0);
    }

    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }
}
