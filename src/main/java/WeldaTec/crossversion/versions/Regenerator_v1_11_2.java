/*
 * Rebuilds chunks by calling the v1_11_R1 server classes directly. init only checks that this
 * class set is present. Instant regeneration unloads each chunk and takes a new chunk from the
 * provider's chunkGenerator. It stores that chunk in the player chunk map and the provider's chunk
 * map, then calls addEntities and loadNearby. Repopulation, relighting and structure rebuilding
 * work on the loaded chunk and then refresh it for clients.
 */
package WeldaTec.crossversion.versions;

import WeldaTec.Main;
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

public class Regenerator_v1_11_2 implements CrossRegenerator {

    @Override
    public boolean init() {
        try {
            // Loading this class by name is the whole check, and it succeeds only where the
            // v1_11_R1 server package exists.
            Class.forName("net.minecraft.server.v1_11_R1.Chunk");
            return true;
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Regenerator_v1_11_2.class.getName()).log(Main.LOG_LEVEL, null, ex);
        }

        return false;
    }

    protected ChunkProviderServer getChunkProviderServer(World w) {
        WorldServer ws = ((CraftWorld) w).getHandle();

        return ws.getChunkProviderServer();
    }

    protected void unloadChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());

            // getChunkIfLoaded can return null, and in that case only the queue entry is removed.
            net.minecraft.server.v1_11_R1.Chunk chunk = cps.getChunkIfLoaded(ch.getX(), ch.getZ());

            if (chunk != null) {
                cps.unloadChunk(chunk, true);
            }

            // The key from ChunkCoordIntPair.a is the same key that chunksGenerate uses for
            // cps.chunks.
            cps.unloadQueue.remove(ChunkCoordIntPair.a(ch.getX(), ch.getZ()));
        }
    }

    protected HashMap<Chunk, net.minecraft.server.v1_11_R1.Chunk> createChunks(List<Chunk> chunks) {
        HashMap<Chunk, net.minecraft.server.v1_11_R1.Chunk> chunksMap = new HashMap<>(chunks.size());

        for (Chunk ch : chunks) {
            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());

            try {
                net.minecraft.server.v1_11_R1.Chunk generated = cps.chunkGenerator.getOrCreateChunk(ch.getX(), ch.getZ());
                chunksMap.put(ch, generated);
            } catch (NullPointerException ex) {
                Logger.getLogger(Regenerator_v1_11_2.class.getName()).log(Level.WARNING, null, ex);
            }
        }

        return chunksMap;
    }

    protected void chunksGenerate(HashMap<Chunk, net.minecraft.server.v1_11_R1.Chunk> chunks) {
        for (Chunk ch : chunks.keySet()) {
            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());
            net.minecraft.server.v1_11_R1.Chunk chunk = chunks.get(ch);

            // When the player chunk map has an entry for these coordinates, that entry's chunk
            // reference is pointed at the replacement.
            PlayerChunk playerChunk = ((CraftWorld) ch.getWorld()).getHandle().getPlayerChunkMap().getChunk(ch.getX(), ch.getZ());

            if (playerChunk != null) {
                playerChunk.chunk = chunk;
            }

            // This replaces whatever the provider holds under this key. Then addEntities and
            // loadNearby run on the new chunk, with the generator passed in.
            cps.chunks.put(ChunkCoordIntPair.a(ch.getX(), ch.getZ()), chunk);

            chunk.addEntities();
            chunk.loadNearby(cps, cps.chunkGenerator, true);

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

            // Builds a per-chunk seed from the world seed and the coordinates. Each multiplier is
            // forced odd: a nextLong of 10 gives 10/2*2+1 = 11, and -7 gives -3*2+1 = -5. Because
            // + binds before ^, chunk (2, 3) with multipliers 11 and 7 gets the seed (22 + 21) ^
            // worldSeed, so the same chunk always gets the same populator sequence.
            Random random = new Random();
            random.setSeed(ch.getWorld().getSeed());
            long xRand = random.nextLong() / 2L * 2L + 1L;
            long zRand = random.nextLong() / 2L * 2L + 1L;
            random.setSeed((long) ch.getX() * xRand + (long) ch.getZ() * zRand ^ ch.getWorld().getSeed());

            // Populators run on the Bukkit chunk in the order of the world's list, and a
            // ChunkPopulateEvent is fired after them.
            for (BlockPopulator bp : ch.getWorld().getPopulators()) {
                bp.populate(ch.getWorld(), random, ch);
            }

            Bukkit.getPluginManager().callEvent(new ChunkPopulateEvent(ch));
            chunk.f(true);

            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
    }

    @Override
    public void instantRegenerateChunks(List<Chunk> chunks) {
        unloadChunks(chunks);
        chunksGenerate(createChunks(chunks));
    }

    @Override
    public void relightChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            // The chunk is fetched through getChunkAt, and then initLighting is called on it.
            getChunkProviderServer(ch.getWorld()).getChunkAt(ch.getX(), ch.getZ()).initLighting();
            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
    }

    @Override
    public void restructChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            ChunkProviderServer cps = getChunkProviderServer(ch.getWorld());
            net.minecraft.server.v1_11_R1.Chunk chunk = cps.getChunkAt(ch.getX(), ch.getZ());
            chunk.d(false);
            chunk.p();
            // recreateStructures is called on the provider's chunkGenerator for these coordinates.
            cps.chunkGenerator.recreateStructures(ch.getX(), ch.getZ());
            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }

        // Runs only after every chunk has been rebuilt. Each is saved, unloaded and loaded again.
        for (Chunk ch : chunks) {
            ch.unload(true, false);
            ch.load();
        }
    }
}
