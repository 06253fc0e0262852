// Stand-in for the Minecraft server (v1_7_R4): the world's generator. Each change to the world
// prints one line.
package net.minecraft.server.v1_7_R4;

public class ChunkProviderGenerate implements IChunkProvider {
    @Override
    public Chunk getOrCreateChunk(int x, int z) {
        Chunk chunk = new Chunk(x, z);
        System.out.println(chunk + " generated");
        return chunk;
    }

    @Override
    public void getChunkAt(IChunkProvider provider, int x, int z) {
        System.out.println("chunk " + x + "," + z + " populated");
    }

    @Override
    public void recreateStructures(int x, int z) {
        System.out.println("structures of chunk " + x + "," + z + " recreated");
    }
}
