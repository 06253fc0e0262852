// Stand-in for the Minecraft server (${project.artifactId}): the players' view of a chunk.
package net.minecraft.server.${project.artifactId};

public class PlayerChunk {
    /** The chunk that the players are sent. */
    public Chunk chunk;
}
