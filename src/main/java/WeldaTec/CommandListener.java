/*
 * Handles the lregen and lfregen commands, which edit per-name chunk selections and start work on
 * them. onCommand sends each label to its own method. lregen works on SelectListStandart lists and
 * queues chunks through Main. lfregen works on SelectListFast lists and passes loaded Chunk
 * objects straight to the crossversion ReflectRegenerator. Both accept the same sel/rem form with
 * x, z and a world, plus an optional trailing list name that defaults to the sender's name;
 * returning false lets Bukkit show the command's usage.
 */
package WeldaTec;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CommandListener implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Slashes are stripped and only the first space-separated word is kept, so the comparison
		// sees the bare label; any other label returns false.
		String cmd = command.getLabel().replaceAll("/", "").split(" ")[0];
		if (cmd.equalsIgnoreCase("lregen")) {
			return lregen(sender, command, args);
		} else if (cmd.equalsIgnoreCase("lfregen")) {
			return lfregen(sender, command, args);
		}
		return false;
	}

	/**
	 * Accepts "wand [name]", "regen [name]" or "sel|rem <x> <z> <world> [name]"; any other
	 * argument count or keyword returns false, and true means the command was handled.
	 */
	public boolean lregen(CommandSender sender, Command command, String[] args) {
		if (args.length == 1 || args.length == 2) {
			if (args[0].equalsIgnoreCase("wand")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only for the player!");
					return false;
				}
				Player player = (Player) sender;
				Inventory inv = Bukkit.createInventory(null, 9); // create inventory
				// Each wand carries the list name in its first lore line, either the given name or
				// the sender's, so chunks picked with it go into that list; slot 3 gets the
				// standard wand and slot 4 the fast one.
				ItemStack wand = (args.length == 2) ? 
						Main.getInstance().getRegenTool(args[1], Main.ToolType.STANDART) :
						Main.getInstance().getRegenTool(sender.getName(), Main.ToolType.STANDART);
				inv.setItem(3, wand); // Add wand
				wand = (args.length == 2) ? 
						Main.getInstance().getRegenTool(args[1], Main.ToolType.FAST) :
						Main.getInstance().getRegenTool(sender.getName(), Main.ToolType.FAST);
				inv.setItem(4, wand); // Add wand
				player.openInventory(inv); // Open wand inventory
			} else if (args[0].equalsIgnoreCase("regen")) {
				// The count is read before startRegeneration, which takes the chunks out through
				// clearList while queueing them.
				SelectList sl = SelectListStandart.getSelectList((args.length == 1) ? sender.getName() : args[1]);
				sender.sendMessage(sl.getSize() + " chunks are added in queue.");
				Main.getInstance().startRegeneration(sl);
			} else {
				return false;
			}
		} else if (args.length == 4 || args.length == 5) {
			// x and z must be whole numbers with an optional leading minus; for example "/lregen
			// sel -3 7 world" selects chunk (-3, 7) of world "world" for the sender. args[3] is
			// taken as the world name without any check here.
			if (args[1].matches("(-)?[\\d]+") && args[2].matches("(-)?[\\d]+")) {
				SelectedChunk sc = new SelectedChunk(args[3], 
						Integer.parseInt(args[1]), 
						Integer.parseInt(args[2]));
				String name = (args.length == 5) ? args[4] : sender.getName();
				if (args[0].equalsIgnoreCase("sel")) {
					SelectListStandart.getSelectList(name).addChunk(sc);
				} else if (args[0].equalsIgnoreCase("rem")) {
					SelectListStandart.getSelectList(name).removeChunk(sc);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Same argument shapes as lregen but on the fast lists; the actions regen, repop, relig and
	 * restr each resolve the selected chunks to loaded Chunk objects and pass them to a different
	 * crossversion ReflectRegenerator method.
	 */
	public boolean lfregen(CommandSender sender, Command command, String[] args) {
		if (args.length == 1 || args.length == 2) {
			if (args[0].equalsIgnoreCase("regen")) {
				SelectList sl = SelectListFast.getSelectList((args.length == 1) ? sender.getName() : args[1]);
				sender.sendMessage(sl.getSize() + " chunks were sent for regeneration.");
				// The message uses the size read before clearList hands over the selected chunks.
				List<SelectedChunk> selected = sl.clearList();
				List<Chunk> chunks = new ArrayList<Chunk>();
				for(SelectedChunk sc : selected){
					// World names are resolved through Bukkit.getWorld; a chunk whose world is not
					// loaded is skipped.
					if(Bukkit.getWorld(sc.world) == null) continue;
					chunks.add(Bukkit.getWorld(sc.world)
							.getChunkAt(sc.chunkX, sc.chunkZ));
				}
				// Unlike lregen, nothing is queued through Main; the chunks are handed over within
				// this call.
				WeldaTec.crossversion.ReflectRegenerator.instantRegenerateChunks(chunks);
			} else if (args[0].equalsIgnoreCase("repop")) {
				SelectList sl = SelectListFast.getSelectList((args.length == 1) ? sender.getName() : args[1]);
				sender.sendMessage(sl.getSize() + " chunks were sent for repopulation.");
				List<SelectedChunk> selected = sl.clearList();
				List<Chunk> chunks = new ArrayList<Chunk>();
				for(SelectedChunk sc : selected){
					if(Bukkit.getWorld(sc.world) == null) continue;
					chunks.add(Bukkit.getWorld(sc.world)
							.getChunkAt(sc.chunkX, sc.chunkZ));
				}
				WeldaTec.crossversion.ReflectRegenerator.repopulateChunks(chunks);
			} else if (args[0].equalsIgnoreCase("relig")) {
				SelectList sl = SelectListFast.getSelectList((args.length == 1) ? sender.getName() : args[1]);
				sender.sendMessage(sl.getSize() + " chunks were sent for relighting.");
				List<SelectedChunk> selected = sl.clearList();
				List<Chunk> chunks = new ArrayList<Chunk>();
				for(SelectedChunk sc : selected){
					if(Bukkit.getWorld(sc.world) == null) continue;
					chunks.add(Bukkit.getWorld(sc.world)
							.getChunkAt(sc.chunkX, sc.chunkZ));
				}
				WeldaTec.crossversion.ReflectRegenerator.relightChunks(chunks);
			} else if (args[0].equalsIgnoreCase("restr")) {
				SelectList sl = SelectListFast.getSelectList((args.length == 1) ? sender.getName() : args[1]);
				sender.sendMessage(sl.getSize() + " chunks were sent for recreate structures.");
				List<SelectedChunk> selected = sl.clearList();
				List<Chunk> chunks = new ArrayList<Chunk>();
				for(SelectedChunk sc : selected){
					if(Bukkit.getWorld(sc.world) == null) continue;
					chunks.add(Bukkit.getWorld(sc.world)
							.getChunkAt(sc.chunkX, sc.chunkZ));
				}
				WeldaTec.crossversion.ReflectRegenerator.restructChunks(chunks);
			} else {
				return false;
			}
		} else if (args.length == 4 || args.length == 5) {
			if (args[1].matches("(-)?[\\d]+") && args[2].matches("(-)?[\\d]+")) {
				SelectedChunk sc = new SelectedChunk(args[3], 
						Integer.parseInt(args[1]), 
						Integer.parseInt(args[2]));
				String name = (args.length == 5) ? args[4] : sender.getName();
				if (args[0].equalsIgnoreCase("sel")) {
					SelectListFast.getSelectList(name).addChunk(sc);
				} else if (args[0].equalsIgnoreCase("rem")) {
					SelectListFast.getSelectList(name).removeChunk(sc);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
}
