// Stand-in for the Minecraft server (${project.artifactId}): a source of chunks.
package net.minecraft.server.${project.artifactId};

public interface IChunkProvider {
}
