// Stand-in for the Minecraft server (v1_13_R2): the chunks kept from being read from disk.
package net.minecraft.server.v1_13_R2;

import java.util.HashSet;
import java.util.Set;

public class ChunkRegionLoader {
    public final Set<Long> blacklist = new HashSet<>();
}
