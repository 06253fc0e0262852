// Stand-in for the Minecraft server (${project.artifactId}): the world's loaded chunks.
package net.minecraft.server.${project.artifactId};

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChunkProviderServer implements IChunkProvider {
    public final ChunkGenerator chunkGenerator = new ChunkGenerator();
    public final Map<Long, Chunk> chunks = new HashMap<>();
    public final Set<Long> unloadQueue = new HashSet<>();

    public Chunk getChunkIfLoaded(int x, int z) {
        return chunks.get(ChunkCoordIntPair.a(x, z));
    }

    /** Loads the chunk, which the flat world has already, when it is not loaded. */
    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(ChunkCoordIntPair.a(x, z), key -> new Chunk(x, z));
    }

    public void unloadChunk(Chunk chunk, boolean save) {
        chunks.values().remove(chunk);
        System.out.println(chunk + " unloaded");
    }
}
