package WeldaTec;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;

/**
 * The chunks that one name has selected for a tool.
 */
public abstract class SelectList {

	private final List<SelectedChunk> chunks = new ArrayList<>();

	/**
	 * @return how many chunks the list holds when it is full.
	 */
	protected abstract int getMaxSize();

	/**
	 * @return whether the list changed: a listed chunk, or any chunk when the list is full, is refused.
	 */
	public boolean addChunk(SelectedChunk sc){
		if(chunks.size() >= getMaxSize() || chunks.contains(sc)) return false;
		return chunks.add(sc);
	}

	public boolean addChunk(Chunk ch){
		return addChunk(new SelectedChunk(ch.getWorld().getName(), ch.getX(), ch.getZ()));
	}

	/**
	 * @return whether the list changed.
	 */
	public boolean removeChunk(SelectedChunk sc){
		return chunks.remove(sc);
	}

	public boolean removeChunk(Chunk ch){
		return removeChunk(new SelectedChunk(ch.getWorld().getName(), ch.getX(), ch.getZ()));
	}

	/**
	 * Empties the list.
	 *
	 * @return the chunks it held.
	 */
	public List<SelectedChunk> clearList(){
		List<SelectedChunk> cleared = new ArrayList<>(chunks);
		chunks.clear();
		return cleared;
	}

	public int getSize(){
		return chunks.size();
	}
}
