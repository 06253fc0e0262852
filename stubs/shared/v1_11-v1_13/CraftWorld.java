// Stand-in for the Minecraft server (${project.artifactId}): the world, with its server world.
package org.bukkit.craftbukkit.${project.artifactId};

import net.minecraft.server.${project.artifactId}.WorldServer;

public class CraftWorld extends org.bukkit.World {
    private final WorldServer world = new WorldServer();

    public CraftWorld(String name) {
        super(name);
    }

    public WorldServer getHandle() {
        return world;
    }
}
