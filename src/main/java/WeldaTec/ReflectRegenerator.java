/*
 * Regenerates and repopulates chunks by reaching into the server's internal classes through
 * reflection. A static initializer looks up the version-specific classes, fields and methods once.
 * instantRegenerateChunks then runs unloadChunks, createChunks and chunksLoadPostProcess in that
 * order, and these methods share only the static handles. If a lookup fails, the error is logged
 * and every handle not yet set stays null.
 */
package WeldaTec;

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

/**
 * Contains reflection.
 */
public class ReflectRegenerator {
	//Reflection variables
	private static Class minecraftChunk;
	private static Class IChunkProvider;
	private static Field world;
	private static Field chunkProviderServer;
	private static Field emptyChunk;
	private static Field chunkProvider;
	private static Method getOrCreateChunk;
	private static Method chunkLoadPostProcess;
	private static Field unloadQueue;
	private static Method remove;
	private static Field done;
	private static Method getChunkAt;
	private static String PackageName;
    
	static {
		try {
			// The version segment is the fourth dot-separated part of the server class's package
			// name; it picks both the net.minecraft.server and org.bukkit.craftbukkit packages.
			PackageName = "net.minecraft.server." + Bukkit.getServer().getClass().getPackage().getName().split("[.]")[3];
			//Get a few classes
			minecraftChunk = Class.forName(PackageName+".Chunk");
			
			world = Class.forName("org.bukkit.craftbukkit." + Bukkit.getServer().getClass().getPackage().getName().split("[.]")[3] + ".CraftWorld").getDeclaredField("world");
			world.setAccessible(true);
			
			// Each lookup starts from the type of the previous field: CraftWorld's world, then its
			// chunkProviderServer, then that object's emptyChunk, chunkProvider and unloadQueue.
			chunkProviderServer = world.getType().getDeclaredField("chunkProviderServer");

			emptyChunk = chunkProviderServer.getType().getDeclaredField("emptyChunk");
			
			chunkProvider = chunkProviderServer.getType().getDeclaredField("chunkProvider");
			getOrCreateChunk = chunkProvider.getType().getDeclaredMethod("getOrCreateChunk", int.class, int.class);
			
			unloadQueue = chunkProviderServer.getType().getDeclaredField("unloadQueue");
			// remove(int, int) on the unload queue lets unloadChunks drop a chunk's pending entry
			// by its coordinates.
			remove = unloadQueue.getType().getDeclaredMethod("remove", int.class, int.class);
			
			chunkLoadPostProcess = Class.forName("org.bukkit.craftbukkit." + Bukkit.getServer().getClass().getPackage().getName().split("[.]")[3] + ".CraftWorld").getDeclaredMethod("chunkLoadPostProcess", minecraftChunk, int.class, int.class);
			chunkLoadPostProcess.setAccessible(true);
			
			IChunkProvider = Class.forName(PackageName+".IChunkProvider");
			getChunkAt = IChunkProvider.getDeclaredMethod("getChunkAt", IChunkProvider, int.class, int.class);
			
			// done is made accessible so repopulateChunks can reset it on a chunk object.
			done = minecraftChunk.getDeclaredField("done");
			done.setAccessible(true);

		} catch (NoSuchMethodException ex) {
			Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchFieldException ex) {
			Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SecurityException ex) {
			Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	
	/**
	 * Reads CraftWorld's world field, then that object's chunk provider server; returns null if
	 * either read is refused or gets the wrong object.
	 */
	protected static Object getChunkProviderServer(World w){
		try {
			Object worldServer = world.get(w);
			return chunkProviderServer.get(worldServer);
		} catch (IllegalArgumentException ex) {
			Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
		}
		return null;
	}
	

	protected static void unloadChunks(List<Chunk> chunks){
		for(Chunk ch : chunks){
			// Unloads without saving, so the old contents are not written back, then removes the
			// chunk from the unload queue so a pending unload cannot act on it later.
			ch.getWorld().unloadChunk(ch.getX(), ch.getZ(), false, false);
			try {
				Object cps = getChunkProviderServer(ch.getWorld());
				remove.invoke(unloadQueue.get(cps), ch.getX(), ch.getZ());
			} catch (Exception ex) {
				Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
	
	/**
	 * Builds a new internal chunk for each input through the inner chunkProvider's
	 * getOrCreateChunk, or takes emptyChunk when that provider is null. A chunk whose call throws
	 * is logged and left out of the map, so chunksLoadPostProcess skips it.
	 */
	protected static HashMap<Chunk, Object> createChunks(List<Chunk> chunks){
		HashMap<Chunk, Object> chunksMap = new HashMap<>(chunks.size());
		for(Chunk ch : chunks){
			try {
				Object chunkObject = null;
				if (chunkProvider.get(getChunkProviderServer(ch.getWorld())) == null){
					chunkObject = emptyChunk.get(getChunkProviderServer(ch.getWorld()));
				} else {
					 chunkObject = 
							getOrCreateChunk.invoke(chunkProvider.get(getChunkProviderServer(ch.getWorld())), ch.getX(), ch.getZ());
				}
				chunksMap.put(ch, chunkObject);
			} catch (IllegalAccessException ex) {
				Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalArgumentException ex) {
				Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			} catch (InvocationTargetException ex) {
				Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return chunksMap;
	}
	
	/**
	 * Passes each new chunk object and its coordinates to CraftWorld's chunkLoadPostProcess, then
	 * refreshChunk resends the chunk to clients; a failure is logged and the loop goes on.
	 */
	protected static void chunksLoadPostProcess(HashMap<Chunk, Object> chunks){
		for(Chunk ch : chunks.keySet()){
			try {
				chunkLoadPostProcess.invoke(ch.getWorld(), chunks.get(ch), ch.getX(), ch.getZ());
				ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
			} catch (Exception ex) {
				Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	  * Instantly repopulates the chunks
	  * @param chunks The list of chunks to repopulate.
	  */
	public static void repopulateChunks(List<Chunk> chunks){
		for(Chunk ch : chunks){
			try {
				// done is set to false before getChunkAt so the provider processes the chunk
				// again; refreshChunk then sends the result to clients.
				done.set(getOrCreateChunk.invoke(getChunkProviderServer(ch.getWorld()), ch.getX(), ch.getZ()), false);
				getChunkAt.invoke(chunkProvider.get(getChunkProviderServer(ch.getWorld())),null , ch.getX(), ch.getZ());
				ch.getWorld().refreshChunk(ch.getX(), ch.getZ());
			} catch (IllegalAccessException ex) {
				java.util.logging.Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IllegalArgumentException ex) {
				java.util.logging.Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			} catch (InvocationTargetException ex) {
				java.util.logging.Logger.getLogger(ReflectRegenerator.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Instantly regenerates the chunks
	 *
	 * @param chunks The chunks to regenerate
	 */
	public static void instantRegenerateChunks(List<Chunk> chunks){
		// The chunks must be unloaded and out of the unload queue before new chunk objects for the
		// same coordinates are created and post-processed into the world.
		unloadChunks(chunks);
		chunksLoadPostProcess(createChunks(chunks));
	}
	
}
