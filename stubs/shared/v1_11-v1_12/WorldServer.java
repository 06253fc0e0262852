// Stand-in for the Minecraft server (${project.artifactId}): the server's world.
package net.minecraft.server.${project.artifactId};

/**
 * Returns the same chunk provider and player chunk map, each made empty with this world, on every
 * call.
 */
public class WorldServer {
    private final ChunkProviderServer chunkProviderServer = new ChunkProviderServer();
    private final PlayerChunkMap playerChunkMap = new PlayerChunkMap();

    public ChunkProviderServer getChunkProviderServer() {
        return chunkProviderServer;
    }

    public PlayerChunkMap getPlayerChunkMap() {
        return playerChunkMap;
    }
}
