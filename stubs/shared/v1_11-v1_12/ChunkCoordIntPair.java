// Stand-in for the Minecraft server (${project.artifactId}): chunk coordinates.
package net.minecraft.server.${project.artifactId};

public class ChunkCoordIntPair {
    /** The key of the coordinates in the chunk maps. */
    public static long a(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }
}
