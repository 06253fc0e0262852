// Stand-in for the Minecraft server (v1_13_R2): a chunk, or one in generation.
package net.minecraft.server.v1_13_R2;

public interface IChunkAccess {
}
