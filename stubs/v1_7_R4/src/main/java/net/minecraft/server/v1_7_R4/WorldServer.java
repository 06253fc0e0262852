// Stand-in for the Minecraft server (v1_7_R4): the server's world.
package net.minecraft.server.v1_7_R4;

public class WorldServer {
    public final ChunkProviderServer chunkProviderServer = new ChunkProviderServer();
}
