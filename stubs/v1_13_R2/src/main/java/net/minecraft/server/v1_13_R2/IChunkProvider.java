// Stand-in for the Minecraft server (v1_13_R2): a source of chunks.
package net.minecraft.server.v1_13_R2;

public interface IChunkProvider {
    /** The chunk, loaded first when load is set; else null when it is not loaded. */
    Chunk getChunkAt(int x, int z, boolean load, boolean generate);
}
