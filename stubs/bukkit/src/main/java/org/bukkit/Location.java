// Stand-in for the Minecraft server (Bukkit API): a place in a world, and which way one looks.
package org.bukkit;

public class Location {
    public final World world;
    public final double x, y, z;
    public final float yaw, pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public Chunk getChunk() {
        return world.getChunkAt((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    /** The block coordinates, "x,y,z". */
    @Override
    public String toString() {
        return (int) Math.floor(x) + "," + (int) Math.floor(y) + "," + (int) Math.floor(z);
    }
}
