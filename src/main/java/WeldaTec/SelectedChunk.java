package WeldaTec;

/**
 * A chunk of a selection list, by world name and chunk coordinates.
 */
public class SelectedChunk {

	public final String world;
	public final int chunkX;
	public final int chunkZ;

	public SelectedChunk(String world, int chunkX, int chunkZ){
		this.world = world;
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
	}

	@Override
	public boolean equals(Object o){
		if(!(o instanceof SelectedChunk)) return false;
		SelectedChunk sc = (SelectedChunk) o;
		return world.equals(sc.world) && chunkX == sc.chunkX && chunkZ == sc.chunkZ;
	}

	@Override
	public int hashCode(){
		return (world.hashCode() * 31 + chunkX) * 31 + chunkZ;
	}
}
