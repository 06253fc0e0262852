package WeldaTec;

import java.util.HashMap;
import java.util.Map;

/**
 * The fast tool's lists, one a name.
 */
public class SelectListFast extends SelectList {

	private static final Map<String, SelectList> lists = new HashMap<>();

	/**
	 * @param name whose list
	 * @return the list of that name, made on first use.
	 */
	public static SelectList getSelectList(String name){
		return lists.computeIfAbsent(name, n -> new SelectListFast());
	}

	@Override
	protected int getMaxSize(){
		return Main.getInstance().fastMaxChunks;
	}
}
