// Stand-in for the Minecraft server (${project.artifactId}): the world's generator.
package net.minecraft.server.${project.artifactId};

public class ChunkGenerator {
    public Chunk getOrCreateChunk(int x, int z) {
        Chunk chunk = new Chunk(x, z);
        System.out.println(chunk + " generated");
        return chunk;
    }

    public void recreateStructures(int x, int z) {
        System.out.println("structures of chunk " + x + "," + z + " recreated");
    }
}
