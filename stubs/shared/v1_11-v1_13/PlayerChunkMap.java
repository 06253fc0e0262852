// Stand-in for the Minecraft server (${project.artifactId}): the players' view of each chunk.
package net.minecraft.server.${project.artifactId};

import java.util.HashMap;
import java.util.Map;

public class PlayerChunkMap {
    private final Map<Long, PlayerChunk> chunks = new HashMap<>();

    /** Made on first use. */
    public PlayerChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkCoordIntPair.a(x, z), key -> new PlayerChunk());
    }
}
