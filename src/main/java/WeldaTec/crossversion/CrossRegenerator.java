/*
 * Contract for chunk rebuilders, one per server version: init reports whether the implementation
 * can run, and the four other methods act on lists of chunks.
 */
package WeldaTec.crossversion;

import java.util.List;

import org.bukkit.Chunk;

public interface CrossRegenerator {
    void instantRegenerateChunks(List<Chunk> chunks);

    void repopulateChunks(List<Chunk> chunks);

    void relightChunks(List<Chunk> chunks);

    void restructChunks(List<Chunk> chunks);

    boolean init();
}
