// Stand-in for the Minecraft server (v1_13_R2): a chunk in generation.
package net.minecraft.server.v1_13_R2;

public class ProtoChunk implements IChunkAccess {
    public final ChunkCoordIntPair pos;

    public ProtoChunk(ChunkCoordIntPair pos) {
        this.pos = pos;
    }
}
