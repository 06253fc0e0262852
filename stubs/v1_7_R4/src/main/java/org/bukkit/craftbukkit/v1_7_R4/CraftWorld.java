// Stand-in for the Minecraft server (v1_7_R4): the world, with its server world in the field world.
package org.bukkit.craftbukkit.v1_7_R4;

import net.minecraft.server.v1_7_R4.Chunk;
import net.minecraft.server.v1_7_R4.ChunkProviderServer;
import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.World;

public class CraftWorld extends World {
    private final WorldServer world = new WorldServer();

    public CraftWorld(String name) {
        super(name);
    }

    /** Loads a generated chunk in place of the old one. */
    private void chunkLoadPostProcess(Chunk chunk, int x, int z) {
        world.chunkProviderServer.chunks.put(ChunkProviderServer.key(x, z), chunk);
        System.out.println(chunk + " loaded");
    }
}
