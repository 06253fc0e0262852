// Stand-in for the Minecraft server (v1_13_R2): the generator's cache.
package net.minecraft.server.v1_13_R2;

import java.util.HashSet;
import java.util.Set;

public class ChunkTaskScheduler {
    private final Set<Long> stale = new HashSet<>();

    /** Marks the cached generation of pos as stale, so that it is generated anew. */
    public void forcePolluteCache(ChunkCoordIntPair pos) {
        stale.add(pos.a());
    }
}
