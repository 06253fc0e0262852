package WeldaTec;

import java.util.LinkedList;
import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;

/**
 * Regenerates the queued chunks through the server's API, one a tick.
 */
public class ChunkRegenerator implements Runnable {

	/** Main.startRegeneration appends to this queue. */
	public final Queue<Chunk> regenList = new LinkedList<>();

	public ChunkRegenerator(){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), this, 1, 1);
	}

	@Override
	public void run(){
		Chunk ch = regenList.poll();
		if(ch != null) ch.getWorld().regenerateChunk(ch.getX(), ch.getZ());
	}
}
