// Stand-in for the Minecraft server (v1_13_R2): how far a chunk is generated.
package net.minecraft.server.v1_13_R2;

public enum ChunkStatus {
    LIQUID_CARVED
}
