/*
 * Rebuilds, repopulates, relights and re-flags Bukkit chunks by reaching into the 1.13 server
 * internals through reflection. init resolves a Chunk field, two ChunkProviderServer fields and
 * one method, and stores them in instance fields that the other methods read, so it must succeed
 * before any of them run. instantRegenerateChunks runs three steps in order: it unloads the
 * chunks, queues their positions, then generates them and pushes the results to players. The other
 * public methods work on chunks that are loaded and then refreshed.
 */
package WeldaTec.crossversion.versions;

import WeldaTec.Main;
import WeldaTec.crossversion.CrossRegenerator;
import WeldaTec.crossversion.ReflectRegenerator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.server.v1_13_R2.Chunk;
import net.minecraft.server.v1_13_R2.ChunkCoordIntPair;
import net.minecraft.server.v1_13_R2.ChunkProviderServer;
import net.minecraft.server.v1_13_R2.ChunkRegionLoader;
import net.minecraft.server.v1_13_R2.ChunkStatus;
import net.minecraft.server.v1_13_R2.ChunkTaskScheduler;
import net.minecraft.server.v1_13_R2.IChunkAccess;
import net.minecraft.server.v1_13_R2.IChunkProvider;
import net.minecraft.server.v1_13_R2.PlayerChunk;
import net.minecraft.server.v1_13_R2.ProtoChunk;
import net.minecraft.server.v1_13_R2.SchedulerBatch;
import net.minecraft.server.v1_13_R2.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.generator.BlockPopulator;

public class Regenerator_v1_13_2 implements CrossRegenerator {

    /**
     * Must match the declared field name in the server Chunk class exactly, because
     * getDeclaredField fails on any other name.
     */
    private static String DECORATED_FIELD_NAME = "needsDecoration";
    
    private Field decoratedField;
    
    /**
     * Found by type rather than by name, so it is resolved whatever the field happens to be
     * called.
     */
    private Field chunkScheduler;
    private Field batchScheduler;
    
    /**
     * Filled in by init and invoked once for each generated ProtoChunk in chunksGenerate.
     */
    private Method afterProcess;

    @Override
    public boolean init() {
        // The two type lookups return false without throwing when a field is not found, and any
        // fields after that one stay null.
        try {
            //Получение модификатора чанка
            decoratedField = Chunk.class.getDeclaredField(DECORATED_FIELD_NAME);
            decoratedField.setAccessible(true);
            //Получение Полей c батчем шедулера, и шедулером
            chunkScheduler = ReflectRegenerator.getFieldByType(ChunkProviderServer.class, ChunkTaskScheduler.class, false);
            if(chunkScheduler == null) return false;
            chunkScheduler.setAccessible(true);
            batchScheduler = ReflectRegenerator.getFieldByType(ChunkProviderServer.class, SchedulerBatch.class, false);
            if(batchScheduler == null) return false;
            batchScheduler.setAccessible(true);
            
            //Получение метода для завершения регенерации
            afterProcess = ChunkProviderServer.class.getDeclaredMethod("a", IChunkAccess.class);
            afterProcess.setAccessible(true);
            
            return true;
        } catch (NoSuchFieldException | SecurityException | NoSuchMethodException ex) {
            // Lookup failures are logged at the plugin's configured level, not SEVERE, and init
            // reports false.
            Logger.getLogger(Regenerator_v1_13_2.class.getName()).log(Main.LOG_LEVEL, null, ex);
            return false;
        }
    }
    
    /**
     * Установить чанку флаг декоратора
     * @param chunk - чанк NMS c измененным флагом
     * @param state - логическое состояние декоратора
     * @return - true, если флаг успешно установлен.
     */
    private boolean setDecorated(Chunk chunk, boolean state) {
        // Writes the boolean straight into the chunk; a failure is logged and false returned, but
        // the callers in this class ignore the result.
        try {
            decoratedField.setBoolean(chunk, state);
            return true;
        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(Regenerator_v1_13_2.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    /**
     * Получить серверный провайдер чанков мира
     * @param world - мир с чанками
     * @return - чанк провайдер NMS
     */
    protected IChunkProvider getChunkProviderServer(World world) {
        // The cast requires a CraftBukkit world; any other World implementation throws
        // ClassCastException.
        WorldServer worldServer = ((CraftWorld) world).getHandle();
        return worldServer.getChunkProvider();
    }
    
    /**
     * Получить шедулер провайдера серверных чанков
     * @param provider - провайдер чанков сервера
     * @return - шедулер чанков
     */
    protected ChunkTaskScheduler getChunkSheduler(ChunkProviderServer provider) {
        try {
            // Returns null on failure; createChunks catches the NullPointerException that follows.
            return (ChunkTaskScheduler) chunkScheduler.get(provider);
        } catch (IllegalArgumentException |IllegalAccessException ex) {
            Logger.getLogger(Regenerator_v1_13_2.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Получить батч шедулера провайдера серверных чанков
     * @param provider - провайдер чанков сервера
     * @return - батч шедулера чанков
     */
    protected SchedulerBatch<ChunkCoordIntPair, ChunkStatus, ProtoChunk> getBatchSheduler(ChunkProviderServer provider) {
        try {
            return (SchedulerBatch<ChunkCoordIntPair, ChunkStatus, ProtoChunk>) batchScheduler.get(provider);
        } catch (IllegalArgumentException |IllegalAccessException ex) {
            Logger.getLogger(Regenerator_v1_13_2.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Выгрузить чанки из памяти
     * @param chunks - список чанков для выгрузки
     */
    protected void unloadChunks(List<org.bukkit.Chunk> chunks) {
        // The provider is looked up per chunk, so the list may mix chunks from several worlds.
        chunks.forEach((org.bukkit.Chunk ch) -> {
            ChunkProviderServer cps = (ChunkProviderServer) getChunkProviderServer(ch.getWorld());
            
            net.minecraft.server.v1_13_R2.Chunk chunk = cps.getChunkAt(ch.getX(), ch.getZ(), false, false);
            // Only a non-null result is unloaded.
            if(chunk != null) cps.unloadChunk(chunk, false);
            
            // The key is removed from unloadQueue whether or not a chunk was found above.
            cps.unloadQueue.remove(ChunkCoordIntPair.a(ch.getX(), ch.getZ()));
        });
    }
    
    /**
     * Создать и внести в очередь чанки для генерации
     * @param chunks - список чанков для генерации
     * @return - мап чанков с позицией в регионе
     */
    protected HashMap<org.bukkit.Chunk, ChunkCoordIntPair> createChunks(List<org.bukkit.Chunk> chunks) {
        HashMap<org.bukkit.Chunk, ChunkCoordIntPair> chunksMap = new HashMap<>(chunks.size());
        
        chunks.forEach((org.bukkit.Chunk ch) -> {
            ChunkProviderServer cps = (ChunkProviderServer) getChunkProviderServer(ch.getWorld());
            
            ChunkCoordIntPair pos = new ChunkCoordIntPair(ch.getX(), ch.getZ());
            // The entry is added before the try, so the chunk is still generated even if
            // preparation below fails.
            chunksMap.put(ch, pos);
            try {
                //Подготовка генератора
                getChunkSheduler(cps).forcePolluteCache(pos);
                //Блекчанк
                ((ChunkRegionLoader) cps.chunkLoader).blacklist.add(pos.a());
            } catch (NullPointerException ex) {
                // Logged as a warning and the loop moves on to the next chunk.
                Logger.getLogger(Regenerator_v1_12.class.getName()).log(Level.WARNING, null, ex);
            }
            
        });
        
        return chunksMap;
    }
    
    /**
     * Пересоздать чанки в Бтч очереди.
     * @param chunks - мап чанков с позицией в регионе
     */
    protected void chunksGenerate(Map<org.bukkit.Chunk, ChunkCoordIntPair> chunks) {
        
        // Every request is submitted in the first loop before any future is joined, so no chunk
        // waits on an earlier one before being queued.
        Map<org.bukkit.Chunk, CompletableFuture<ProtoChunk>> futures = new HashMap<>(chunks.size());
        
        for(org.bukkit.Chunk ch : chunks.keySet()) {
            ChunkProviderServer cps = (ChunkProviderServer) getChunkProviderServer(ch.getWorld());
            ChunkCoordIntPair pos = chunks.get(ch);
            
            SchedulerBatch<ChunkCoordIntPair, ChunkStatus, ProtoChunk> sheduler = getBatchSheduler(cps);
            
            //Добавление запроса на генерацию:
            sheduler.b();
            sheduler.a(pos);
            CompletableFuture<ProtoChunk> future = sheduler.c();
            
            // Futures are keyed by Bukkit chunk, so the join loop runs in HashMap order, not in
            // the input list's order.
            futures.put(ch, future);
        }
        
        //A завершение обработки всех чанков
        for(Map.Entry<org.bukkit.Chunk, CompletableFuture<ProtoChunk>> entry : futures.entrySet()) {
            ChunkProviderServer cps = (ChunkProviderServer) getChunkProviderServer(entry.getKey().getWorld());
            // join blocks this thread until generation ends; a failed future throws
            // CompletionException, which is not caught here.
            ProtoChunk proto = entry.getValue().join();
            
            try {
                // A failed invoke is logged and the remaining chunks are still handled.
                afterProcess.invoke(cps, proto);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                Logger.getLogger(Regenerator_v1_13_2.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        //Обновление для игрока:
        for(org.bukkit.Chunk ch : chunks.keySet()) {
            ChunkProviderServer cps = (ChunkProviderServer) getChunkProviderServer(ch.getWorld());
            
            //Убрать из черного списка
            ((ChunkRegionLoader) cps.chunkLoader).blacklist.remove(chunks.get(ch).a());
            PlayerChunk playerChunk  = cps.world.getPlayerChunkMap().getChunk(ch.getX(), ch.getZ());
            // Points the player-tracking entry at the chunk object the provider holds now,
            // replacing the one it held before regeneration.
            if(playerChunk != null) playerChunk.chunk = cps.getChunkAt(ch.getX(), ch.getZ(), false, false);
            
            // Resends the chunk to the players who can see it.
            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
    }


    @Override
    public void repopulateChunks(List<org.bukkit.Chunk> chunks) {
        for(org.bukkit.Chunk ch : chunks) {
            IChunkProvider cps = getChunkProviderServer(ch.getWorld());
            
            // The result is used without a null check.
            Chunk chunk = cps.getChunkAt(ch.getX(), ch.getZ(), true, true);
            chunk.a(ChunkStatus.LIQUID_CARVED);
            // Sets the needsDecoration field to false through reflection.
            setDecorated(chunk, false);
            
            Random random = new Random();
            random.setSeed(ch.getWorld().getSeed());
            // Integer division then doubling clears the low bit and adding 1 makes the value odd,
            // e.g. 10 becomes 11 and -7 becomes -3*2+1 = -5.
            long xRand = random.nextLong() / 2L * 2L + 1L;
            long zRand = random.nextLong() / 2L * 2L + 1L;
            // Addition binds tighter than XOR, so the seed is (x*xRand + z*zRand) ^ worldSeed. For
            // example, with x=2, xRand=11, z=3, zRand=-5 the sum is 22-15 = 7, which is then XORed
            // with the world seed.
            random.setSeed((long) ch.getX() * xRand + (long) ch.getZ() * zRand ^ ch.getWorld().getSeed());
            // Each populator gets the same Random, so one populator's draws shift the values the
            // next one sees.
            for(BlockPopulator populator : ch.getWorld().getPopulators()) {
                populator.populate(ch.getWorld(), random, ch);
            }
            // Fired once per chunk, after all populators have run.
            Bukkit.getPluginManager().callEvent(new ChunkPopulateEvent(ch));
            
            chunk.addEntities();
            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
    }

    @Override
    public void instantRegenerateChunks(List<org.bukkit.Chunk> chunks) {
        unloadChunks(chunks);
        chunksGenerate(createChunks(chunks));
    }

    @Override
    public void relightChunks(List<org.bukkit.Chunk> chunks) {
        for(org.bukkit.Chunk ch : chunks) {
            // The chunk is fetched with both flags true, then its lighting is rebuilt and the
            // result is sent to players.
            getChunkProviderServer(ch.getWorld()).getChunkAt(ch.getX(), ch.getZ(), true, true).initLighting();
            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
    }

    @Override
    public void restructChunks(List<org.bukkit.Chunk> chunks) {
        for(org.bukkit.Chunk ch : chunks) {
            IChunkProvider cps = getChunkProviderServer(ch.getWorld());
            
            Chunk chunk = cps.getChunkAt(ch.getX(), ch.getZ(), true, true);
            // Same flag changes as repopulateChunks, but no populators run.
            chunk.a(ChunkStatus.LIQUID_CARVED);
            setDecorated(chunk, false);
            
            ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
        }
        // Every chunk is flagged first, and saving, unloading and reloading happen in a separate
        // pass.
        for(org.bukkit.Chunk ch : chunks) {
            // The chunk is saved while unloading, then loaded back from storage so the changed
            // flags take effect on the reloaded chunk.
            ch.unload(true, false);
            ch.load();
        }
    }
    
}
