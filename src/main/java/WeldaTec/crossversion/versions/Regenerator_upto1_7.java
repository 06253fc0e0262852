/*
 * Rebuilds chunks on older servers entirely through reflection, with the server classes resolved
 * by name at runtime. init looks up a chain of fields and methods into static slots, each lookup
 * using the type of a field found before it. Every other method assumes init returned true.
 * Instant regeneration unloads the chunks, generates replacements through the world's generator
 * and hands them to CraftWorld for post-load processing. The other operations act on the chunk in
 * place and then refresh it.
 */
package WeldaTec.crossversion.versions;

import WeldaTec.Main;
import WeldaTec.crossversion.CrossRegenerator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;

public final class Regenerator_upto1_7 implements CrossRegenerator {

    /**
     * These fields are static and shared by every instance, and only init fills them.
     */
    private static Class minecraftChunk;
    private static Class IChunkProvider;
    private static Field world;
    private static Field chunkProviderServer;
    private static Field emptyChunk, chunkProvider;
    private static Method getOrCreateChunk;
    private static Method chunkLoadPostProcess;
    private static Field unloadQueue;
    private static Method remove;
    private static Field done;
    private static Method getChunkAt;
    private static Method recreateStructures;
    private static Method initLighting;
    private static String PackageName;

    @Override
    public boolean init() {
        try {
            // The fourth dot-separated segment of the server class's package selects the versioned
            // package. From org.bukkit.craftbukkit.X the split gives [org, bukkit, craftbukkit,
            // X], and the result is net.minecraft.server.X.
            PackageName = "net.minecraft.server." + Bukkit.getServer().getClass().getPackage().getName().split("[.]")[3];
            minecraftChunk = Class.forName(PackageName + ".Chunk");

            // NMS world held by CraftWorld
            world = Class.forName("org.bukkit.craftbukkit." + Bukkit.getServer().getClass().getPackage().getName().split("[.]")[3] + ".CraftWorld").getDeclaredField("world");
            world.setAccessible(true);
            // Each lookup below reads the declared type of a field found earlier, so this order
            // must be kept. Any missing member throws, and init returns false.
            chunkProviderServer = world.getType().getDeclaredField("chunkProviderServer");
            emptyChunk = chunkProviderServer.getType().getDeclaredField("emptyChunk");
            chunkProvider = chunkProviderServer.getType().getDeclaredField("chunkProvider");
            getOrCreateChunk = chunkProvider.getType().getDeclaredMethod("getOrCreateChunk", int.class, int.class);
            unloadQueue = chunkProviderServer.getType().getDeclaredField("unloadQueue");
            remove = unloadQueue.getType().getDeclaredMethod("remove", int.class, int.class);
            // chunkLoadPostProcess takes the NMS chunk plus its X and Z. It is made accessible so
            // reflection can invoke it even if it is not public.
            chunkLoadPostProcess = Class.forName("org.bukkit.craftbukkit." + Bukkit.getServer().getClass().getPackage().getName().split("[.]")[3] + ".CraftWorld").getDeclaredMethod("chunkLoadPostProcess", minecraftChunk, int.class, int.class);
            chunkLoadPostProcess.setAccessible(true);
            IChunkProvider = Class.forName(PackageName + ".IChunkProvider");
            // getChunkAt takes a provider argument first, and repopulateChunks passes null for it.
            getChunkAt = IChunkProvider.getDeclaredMethod("getChunkAt", IChunkProvider, int.class, int.class);
            recreateStructures = IChunkProvider.getDeclaredMethod("recreateStructures", int.class, int.class);
            initLighting = minecraftChunk.getDeclaredMethod("initLighting");
            // Cleared in repopulateChunks and restructChunks before the chunk is rebuilt.
            done = minecraftChunk.getDeclaredField("done");
            done.setAccessible(true);

            return true;
        } catch (NoSuchMethodException | NoSuchFieldException | SecurityException | ClassNotFoundException ex) {
            Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Main.LOG_LEVEL, null, ex);
            return false;
        }

    }


    /**
     * Reads CraftWorld.world and then that object's chunkProviderServer field. If either read
     * fails, the error is logged at SEVERE and the method returns null.
     */
    protected Object getChunkProviderServer(World w) {
        try {
            Object worldServer = world.get(w);

            return chunkProviderServer.get(worldServer);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    protected void unloadChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            // This Bukkit unload passes false for both save and safe, so the old contents are
            // dropped instead of being written.
            ch.getWorld().unloadChunk(ch.getX(), ch.getZ(), false, false);

            try {
                Object cps = getChunkProviderServer(ch.getWorld());

                // The coordinates are also removed from the provider's unload queue, so the chunk
                // does not stay queued after the manual unload.
                remove.invoke(unloadQueue.get(cps), ch.getX(), ch.getZ());
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ex) {
                Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Builds a map from each Bukkit chunk to a newly generated NMS chunk. When the provider has no
     * chunkProvider set, the provider's emptyChunk is used instead. A chunk whose reflective call
     * fails is logged and left out of the map, so later steps skip it.
     */
    protected HashMap<Chunk, Object> createChunks(List<Chunk> chunks) {
        HashMap<Chunk, Object> chunksMap = new HashMap<>(chunks.size());

        for (Chunk ch : chunks) {
            try {
                Object generated;

                if (chunkProvider.get(getChunkProviderServer(ch.getWorld())) == null) {
                    generated = emptyChunk.get(getChunkProviderServer(ch.getWorld()));
                } else {
                    generated = getOrCreateChunk.invoke(chunkProvider.get(getChunkProviderServer(ch.getWorld())), ch.getX(), ch.getZ());
                }

                chunksMap.put(ch, generated);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return chunksMap;
    }

    /**
     * Passes each new chunk and its coordinates to CraftWorld.chunkLoadPostProcess, then
     * refreshChunk resends the chunk to clients.
     */
    protected void chunksLoadPostProcess(HashMap<Chunk, Object> chunks) {
        for (Chunk ch : chunks.keySet()) {
            try {
                chunkLoadPostProcess.invoke(ch.getWorld(), chunks.get(ch), ch.getX(), ch.getZ());
                ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void repopulateChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            try {
                // Clears done on the chunk at these coordinates, then calls getChunkAt on the
                // generator with a null provider, then refreshes the chunk.
                done.set(getOrCreateChunk.invoke(getChunkProviderServer(ch.getWorld()), ch.getX(), ch.getZ()), false);
                getChunkAt.invoke(chunkProvider.get(getChunkProviderServer(ch.getWorld())), null, ch.getX(), ch.getZ());
                ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }


    @Override
    public void instantRegenerateChunks(List<Chunk> chunks) {
        // Order matters here: the old chunk is unloaded and removed from the queue before its
        // replacement is generated and post-processed.
        unloadChunks(chunks);
        chunksLoadPostProcess(createChunks(chunks));
    }

    @Override
    public void relightChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            try {
                // initLighting runs on the chunk that getOrCreateChunk returns for these
                // coordinates.
                initLighting.invoke(getOrCreateChunk.invoke(getChunkProviderServer(ch.getWorld()), ch.getX(), ch.getZ()));
                ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void restructChunks(List<Chunk> chunks) {
        for (Chunk ch : chunks) {
            try {
                // done is cleared before recreateStructures is called on the generator for these
                // coordinates.
                done.set(getOrCreateChunk.invoke(getChunkProviderServer(ch.getWorld()), ch.getX(), ch.getZ()), false);
                recreateStructures.invoke(chunkProvider.get(getChunkProviderServer(ch.getWorld())), ch.getX(), ch.getZ());
                ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                Logger.getLogger(Regenerator_upto1_7.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Each chunk is saved, unloaded and loaded again once all are rebuilt.
        for (Chunk ch : chunks) {
            ch.unload(true, false);
            ch.load();
        }
    }
}
