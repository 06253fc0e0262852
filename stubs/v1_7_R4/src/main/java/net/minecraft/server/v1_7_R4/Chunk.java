// Stand-in for the Minecraft server (v1_7_R4): a chunk with its flag.
package net.minecraft.server.v1_7_R4;

public class Chunk {
    private final int x, z;
    /** Whether the chunk is populated. */
    private boolean done;

    public Chunk(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public void initLighting() {
        System.out.println(this + " relit");
    }

    @Override
    public String toString() {
        return "chunk " + x + "," + z;
    }
}
