/*
 * Regenerates chunks against the v1_11_R1 classes. Instant regeneration drops the old chunk
 * through Bukkit without saving and deletes it from the provider's chunk map before a replacement
 * is generated. init always returns true, so this class never rejects a server on its own.
 * Repopulation uses the same seeding and populator pass as the other direct regenerators.
 */
package WeldaTec.crossversion.versions;

import WeldaTec.crossversion.CrossRegenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.server.v1_11_R1.ChunkCoordIntPair;
import net.minecraft.server.v1_11_R1.ChunkProviderServer;
import net.minecraft.server.v1_11_R1.PlayerChunk;
import net.minecraft.server.v1_11_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.generator.BlockPopulator;

public class Regenerator_v1_11_21 implements CrossRegenerator {

    @Override
    public boolean init() {
        return true;
    }

    protected ChunkProviderServer getChunkProviderServer(World w) {
        WorldServer ws = ((CraftWorld) w).getHandle();

        return ws.getChunkProviderServer();
    }

    protected void unloadChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            // save is false, so the old blocks are not written. The key is then removed from both
            // unloadQueue and chunks, leaving no entry for these coordinates until
            // chunksLoadPostProcess puts the new one there.
            ch.getWorld().unloadChunk(ch.getX(), ch.getZ(), false, false);

            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());

            cps.unloadQueue.remove(ChunkCoordIntPair.a(ch.getX(), ch.getZ()));
            cps.chunks.remove(ChunkCoordIntPair.a(ch.getX(), ch.getZ()));
        }
    }

    protected HashMap<Chunk, net.minecraft.server.v1_11_R1.Chunk> createChunks(List<Chunk> chunks) {
        HashMap<Chunk, net.minecraft.server.v1_11_R1.Chunk> chunksMap = new HashMap<>(chunks.size());

        for (Chunk ch : chunks) {
            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());

            try {
                // getOrCreateChunk on the chunkGenerator builds the replacement. A
                // NullPointerException skips this chunk and logs a warning.
                net.minecraft.server.v1_11_R1.Chunk generated = cps.chunkGenerator.getOrCreateChunk(ch.getX(), ch.getZ());
                chunksMap.put(ch, generated);
            } catch (NullPointerException ex) {
                Logger.getLogger(Regenerator_v1_11_21.class.getName()).log(Level.WARNING, null, ex);
            }
        }

        return chunksMap;
    }

    /**
     * Swaps the new chunk into the player chunk map and the provider map and adds its entities.
     * loadNearby is not run.
     */
    protected void chunksLoadPostProcess(HashMap<Chunk, net.minecraft.server.v1_11_R1.Chunk> chunks) {
        for (Chunk ch : chunks.keySet()) {
            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());
            net.minecraft.server.v1_11_R1.Chunk chunk = chunks.get(ch);

            // This is non-null only when the player chunk map tracks these coordinates, and then
            // its chunk field is pointed at the replacement.
            PlayerChunk playerChunk = ((CraftWorld) ch.getWorld()).getHandle().getPlayerChunkMap().getChunk(ch.getX(), ch.getZ());

            if (playerChunk != null) {
                playerChunk.chunk = chunk;
            }

            // Stores the replacement under the same key that unloadChunks removed.
            cps.chunks.put(ChunkCoordIntPair.a(ch.getX(), ch.getZ()), chunk);
            chunk.addEntities();

            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
    }

    @Override
    public void repopulateChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());
            net.minecraft.server.v1_11_R1.Chunk chunk = cps.getChunkAt(ch.getX(), ch.getZ());
            chunk.d(false);
            chunk.p();

            // Builds a deterministic seed: two odd multipliers drawn from the world seed scale X
            // and Z, and their sum is XORed with the world seed. With X = -1, Z = 4 and
            // multipliers 5 and 3, the sum is -5 + 12 = 7, giving 7 ^ worldSeed.
            Random random = new Random();
            random.setSeed(ch.getWorld().getSeed());
            long xRand = random.nextLong() / 2L * 2L + 1L;
            long zRand = random.nextLong() / 2L * 2L + 1L;
            random.setSeed((long) ch.getX() * xRand + (long) ch.getZ() * zRand ^ ch.getWorld().getSeed());

            // Every world populator runs on the chunk with this seeded Random, and then a
            // ChunkPopulateEvent is fired for listeners.
            for (BlockPopulator bp : ch.getWorld().getPopulators()) {
                bp.populate(ch.getWorld(), random, ch);
            }

            Bukkit.getPluginManager().callEvent(new ChunkPopulateEvent(ch));
            chunk.f(true);

            // refreshChunk resends the updated chunk to clients.
            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
    }

    @Override
    public void instantRegenerateChunks(List<Chunk> chunks) {
        // The map from createChunks feeds chunksLoadPostProcess. A chunk missing from that map
        // stays removed from the provider after the unload.
        unloadChunks(chunks);
        chunksLoadPostProcess(createChunks(chunks));
    }

    @Override
    public void relightChunks(List<Chunk> chunks) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void restructChunks(List<Chunk> chunks) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
