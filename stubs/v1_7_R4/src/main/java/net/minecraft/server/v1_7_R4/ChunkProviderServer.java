// Stand-in for the Minecraft server (v1_7_R4): the world's loaded chunks, over its generator.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ChunkProviderServer implements IChunkProvider {
    /** Stands for every chunk of a provider without a generator. */
    public Chunk emptyChunk;
    public final IChunkProvider chunkProvider = new ChunkProviderGenerate();
    public final Map<Long, Chunk> chunks = new HashMap<>();
    public final LongHashSet unloadQueue = new LongHashSet();

    /** The key of the coordinates in the chunk maps. */
    public static long key(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }

    /** Loads the chunk, which the flat world has already, when it is not loaded. */
    @Override
    public Chunk getOrCreateChunk(int x, int z) {
        return chunks.computeIfAbsent(key(x, z), k -> new Chunk(x, z));
    }

    @Override
    public void getChunkAt(IChunkProvider provider, int x, int z) {
        chunkProvider.getChunkAt(provider, x, z);
    }

    @Override
    public void recreateStructures(int x, int z) {
        chunkProvider.recreateStructures(x, z);
    }

    /** Chunk keys, also by coordinates. */
    public static class LongHashSet extends HashSet<Long> {
        public boolean remove(int x, int z) {
            return remove(key(x, z));
        }
    }
}
