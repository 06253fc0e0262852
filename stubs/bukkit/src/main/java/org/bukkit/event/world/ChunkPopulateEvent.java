// Stand-in for the Minecraft server (Bukkit API): a chunk was populated.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public class ChunkPopulateEvent extends Event {
    private final Chunk chunk;

    public ChunkPopulateEvent(Chunk chunk) {
        this.chunk = chunk;
    }
}
