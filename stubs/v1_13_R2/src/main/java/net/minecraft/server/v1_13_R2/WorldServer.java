// Stand-in for the Minecraft server (v1_13_R2): the server's world.
package net.minecraft.server.v1_13_R2;

public class WorldServer {
    private final ChunkProviderServer chunkProvider = new ChunkProviderServer(this);
    private final PlayerChunkMap playerChunkMap = new PlayerChunkMap();

    public ChunkProviderServer getChunkProvider() {
        return chunkProvider;
    }

    public PlayerChunkMap getPlayerChunkMap() {
        return playerChunkMap;
    }
}
