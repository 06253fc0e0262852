// Stand-in for the Minecraft server (v1_13_R2): a chunk with its flags. Each change to the world prints
// one line.
package net.minecraft.server.v1_13_R2;

public class Chunk implements IChunkAccess {
    private final int x, z;
    private ChunkStatus status;
    /** Whether the populators are still to run. */
    private boolean needsDecoration;

    public Chunk(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** Sets how far the chunk is generated. */
    public void a(ChunkStatus generated) {
        status = generated;
    }

    public void addEntities() {
        System.out.println("entities of " + this + " added");
    }

    public void initLighting() {
        System.out.println(this + " relit");
    }

    @Override
    public String toString() {
        return "chunk " + x + "," + z;
    }
}
