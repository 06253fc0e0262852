// Stand-in for the Minecraft server (v1_7_R4): a source of chunks.
package net.minecraft.server.v1_7_R4;

public interface IChunkProvider {
    Chunk getOrCreateChunk(int x, int z);

    /** Populates the chunk. */
    void getChunkAt(IChunkProvider provider, int x, int z);

    void recreateStructures(int x, int z);
}
