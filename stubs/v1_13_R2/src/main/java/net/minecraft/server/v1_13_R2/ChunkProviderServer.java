// Stand-in for the Minecraft server (v1_13_R2): the world's loaded chunks.
package net.minecraft.server.v1_13_R2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChunkProviderServer implements IChunkProvider {
    public final WorldServer world;
    public final Set<Long> unloadQueue = new HashSet<>();
    public final ChunkRegionLoader chunkLoader = new ChunkRegionLoader();
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final ChunkTaskScheduler scheduler = new ChunkTaskScheduler();
    private final SchedulerBatch<ChunkCoordIntPair, ChunkStatus, ProtoChunk> batch = new SchedulerBatch<>(pos -> {
        System.out.println("chunk " + pos.x + "," + pos.z + " generated");
        return new ProtoChunk(pos);
    });

    public ChunkProviderServer(WorldServer world) {
        this.world = world;
    }

    /** Loads the chunk, which the flat world has already, when load is set. */
    @Override
    public Chunk getChunkAt(int x, int z, boolean load, boolean generate) {
        long key = ChunkCoordIntPair.a(x, z);
        return load ? chunks.computeIfAbsent(key, k -> new Chunk(x, z)) : chunks.get(key);
    }

    public void unloadChunk(Chunk chunk, boolean save) {
        chunks.values().remove(chunk);
        System.out.println(chunk + " unloaded");
    }

    /** Loads a generated chunk in place of the old one. */
    private Chunk a(IChunkAccess generated) {
        ChunkCoordIntPair pos = ((ProtoChunk) generated).pos;
        Chunk chunk = new Chunk(pos.x, pos.z);
        chunks.put(pos.a(), chunk);
        System.out.println(chunk + " loaded");
        return chunk;
    }
}
