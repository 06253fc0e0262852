/*
 * Turns clicks made with a regen wand by a player holding weldatec.select into selection changes.
 * The target is the chunk of the first non-air block along the player's line of sight, up to 100
 * blocks; right click adds it and left click removes it. The list name comes from the wand's first
 * lore line and the list kind from Main.isRegenTool.
 */
package WeldaTec;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.BlockIterator;

public class Listener implements org.bukkit.event.Listener {
	/**
	 * Only air counts as see-through, so the ray stops at any other block.
	 */
	private static final Set<Material> TRANSPARENT = new HashSet<Material>() {{
		add(Material.AIR);
	}};
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		if (e.getPlayer().hasPermission("weldatec.select")){
			Main.ToolType tt = Main.getInstance().isRegenTool(e.getPlayer().getItemInHand());
			if (tt != Main.ToolType.NULL) { // if has item to manage the selection
				BlockIterator iter = new BlockIterator(e.getPlayer(), 100);
				Block b = null;
				while (iter.hasNext()) {
					b = iter.next();
					if (!TRANSPARENT.contains(b.getType())){
						break;
					}
                }
				// If every block on the ray is air, b is the last one visited; the player's own
				// chunk is used only when the iterator yields nothing.
				Chunk ch = (b != null) ? b.getChunk() : e.getPlayer().getLocation().getChunk();
				switch(e.getAction()){
					// Left click in air cancels the event and then falls through to the block
					// case, so both left clicks remove the chunk.
					case LEFT_CLICK_AIR:
						e.setCancelled(true);
					case LEFT_CLICK_BLOCK:
						Main.getInstance().removeChunk(e.getItem().getItemMeta().getLore().get(0), ch, e.getPlayer(), tt);
						break;
					case RIGHT_CLICK_AIR:
					case RIGHT_CLICK_BLOCK:
						Main.getInstance().addChunk(e.getItem().getItemMeta().getLore().get(0), ch, e.getPlayer(), tt);
						e.setCancelled(true);
						break;
				}
			}
		}
	}
}
