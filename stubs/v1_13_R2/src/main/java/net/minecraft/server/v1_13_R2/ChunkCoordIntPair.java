// Stand-in for the Minecraft server (v1_13_R2): chunk coordinates.
package net.minecraft.server.v1_13_R2;

public class ChunkCoordIntPair {
    public final int x, z;

    public ChunkCoordIntPair(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public long a() {
        return a(x, z);
    }

    /** The key of the coordinates in the chunk maps. */
    public static long a(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }
}
