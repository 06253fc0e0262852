// Stand-in for the Minecraft server (${project.artifactId}): a chunk with its flags. Each change to
// the world prints one line.
package net.minecraft.server.${project.artifactId};

public class Chunk {
    private final int x, z;
    private boolean done, modified, populated;

    public Chunk(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** Sets whether the terrain is done. */
    public void d(boolean terrainDone) {
        done = terrainDone;
    }

    /** Marks the chunk to be saved. */
    public void p() {
        modified = true;
    }

    /** Sets whether the chunk is populated. */
    public void f(boolean chunkPopulated) {
        populated = chunkPopulated;
        if (populated) System.out.println(this + " populated");
    }

    public void addEntities() {
        System.out.println("entities of " + this + " added");
    }

    public void loadNearby(IChunkProvider provider, ChunkGenerator generator, boolean newChunk) {
        System.out.println("chunks around " + this + " loaded");
    }

    public void initLighting() {
        System.out.println(this + " relit");
    }

    @Override
    public String toString() {
        return "chunk " + x + "," + z;
    }
}
