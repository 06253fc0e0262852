package WeldaTec;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	public static final Level LOG_LEVEL = Level.FINE;
	private static Main plugin;
	private static ChunkRegenerator regenerator;
	private boolean showOverlay;
	private ItemStack regenTool;
	private Material overlayType;
	private Material fastOverlayType;
	protected int maxChunks;
	protected int fastMaxChunks;

	@Override
	public void onEnable(){
		//config
		loadConfig();
		// The config is loaded before this check so the default file is written even when the
		// plugin is disabled.
		if(!getConfig().getBoolean("enable")){
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		// This must run after loadConfig, which creates regenTool from the configured wand
		// material.
		setUpRegenTool();

		// plugin is set only after the enable check, so getInstance stays null while the plugin is
		// disabled.
		plugin = this;
		regenerator = new ChunkRegenerator();
		getServer().getPluginManager().registerEvents(new Listener(), plugin);

		//Commands
		CommandListener cl = new CommandListener();
		this.getCommand("lregen").setExecutor(cl);
		// The lfregen executor is bound only when the reflection lookups succeeded; otherwise the
		// fast commands stay unbound.
		if(WeldaTec.crossversion.ReflectRegenerator.getInstance().isFine()){
			this.getCommand("lfregen").setExecutor(cl);
		}else{
			Logger.getLogger(Main.class.getName()).info("Can't find properly packets for this server version");
			Logger.getLogger(Main.class.getName()).info("Fast regen will not be working");
		}
	}



	@Override
	public void onDisable(){
		super.onDisable();
	}

	/**
	 * Loads the plugins config, or creates a default one if none exists.
	 */
	public void loadConfig(){
		FileConfiguration config = this.getConfig();
		config.addDefault("enable", true);
		config.addDefault("wand", Material.FIREBALL.toString());
		config.addDefault("show-overlay", true);
		config.addDefault("standart.overlay-type", Material.EMERALD_BLOCK.toString());
		config.addDefault("standart.max-chunks-to-reload", 64);
		config.addDefault("fast.overlay-type", Material.REDSTONE_BLOCK.toString());
		config.addDefault("fast.max-chunks-to-reload", 64);
		// copyDefaults together with the saveConfig below writes any missing keys into the file
		// and leaves existing values unchanged.
		config.options().copyDefaults(true);
		regenTool = new ItemStack(Material.getMaterial(config.getString("wand")));
		showOverlay = config.getBoolean("show-overlay");
		overlayType = Material.getMaterial(config.getString("standart.overlay-type"));
		maxChunks = config.getInt("standart.max-chunks-to-reload");
		fastOverlayType = Material.getMaterial(config.getString("fast.overlay-type"));
		fastMaxChunks = config.getInt("fast.max-chunks-to-reload");
		saveConfig();
	}

	/**
	 * Configures the regen tool to have the following properties:<br>
	 * <ul>
	 *     <li>Lore, with room for player name on the first line and tool type on the second.</li>
	 *     <li>Display Name of "Regenerator"</li>
	 * </ul>
	 */
	private void setUpRegenTool(){
		ItemMeta meta = regenTool.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_GREEN + "Regenerator");

		List<String> lore = new ArrayList<>();
		// These two blank lines are placeholders: line 0 for the owner name and line 1 for the
		// tool type, both filled in by getRegenTool.
		lore.add("");
		lore.add("");
		lore.add(ChatColor.GREEN + "Item to select chunks");
		meta.setLore(lore);

		regenTool.setItemMeta(meta);
	}

	/**
	 * @return the plugin instance.
	 */
	public static Main getInstance(){
		return plugin;
	}

	public synchronized ChunkRegenerator getRegenerator(){
		return regenerator;
	}

	/**
	 * The regen tool that the controller of the plugin uses.
	 *
	 * @param name The name of the player who is using the tool
	 * @param tt the tools type
	 * @return The regen tool for this plugin
	 */
	public ItemStack getRegenTool(String name, ToolType tt){
		// The tool is cloned so the shared template keeps its blank placeholders between calls.
		ItemStack tool = regenTool.clone();
		ItemMeta meta = tool.getItemMeta();
		List<String> lore = meta.getLore();
		lore.set(0, name);
		// The enum name is stored here, e.g. "FAST"; isRegenTool compares against it.
		lore.set(1, tt.toString());
		meta.setLore(lore);
		tool.setItemMeta(meta);
		return tool;
	}
	
	/**
	 * Is the item plugin's tool and if is which type
	 *
	 * @param item The item to check to see if it is the regen tool.
	 * @return The type of tool.
	 */
	public ToolType isRegenTool(ItemStack item){
		if(item.getType() != regenTool.getType()) return ToolType.NULL;
		if(!item.hasItemMeta() || !item.getItemMeta().hasLore()) return ToolType.NULL;
		if(!item.getItemMeta().getDisplayName().equals(regenTool.getItemMeta().getDisplayName())) return ToolType.NULL;
		//check if fast tool
		if(item.getItemMeta().getLore().get(1).equalsIgnoreCase(ToolType.FAST.toString())) return ToolType.FAST;
		return ToolType.STANDART;
	}

	/**
	 * Shows what <em>will</em> be regenerated.
	 *
	 * @param ch     The chunk to be visualised for the player.
	 * @param player The player that should see the visualisation.
	 * @param m		the type of material to display
	 */
	public void overlayChunk(Chunk ch, Player player, Material m){
		// The snapshot is taken with its height map so the top block of each of the 16x16 columns
		// can be found.
		ChunkSnapshot snapshot = ch.getChunkSnapshot(true, false, false);
		for(int x = 0; x < 16; x++){
			for(int z = 0; z < 16; z++){
				// sendBlockChange only alters what this player sees; the world itself is
				// unchanged.
				player.sendBlockChange(ch.getBlock(x, snapshot.getHighestBlockYAt(x, z), z).getLocation(), m, (byte) 0);
			}
		}
	}

	/**
	 * Removes a chunk from the selected list.
	 *
	 * @param name   The name of the player's list to remove the chunk from.
	 * @param ch     The chunk to remove from the selected list.
	 * @param player (optional) The player to show the overlay to.
	 * @param tt the tools type
	 */
	public void removeChunk(String name, Chunk ch, Player player, ToolType tt){
		SelectList sl = (tt==ToolType.FAST) ? SelectListFast.getSelectList(name) : SelectListStandart.getSelectList(name);
		// The overlay is updated only when the list actually changed. player may be null to skip
		// it.
		if(sl.removeChunk(ch)){
			// AIR is shown over the top blocks to mark the chunk as deselected.
			if(showOverlay && player != null) overlayChunk(ch, player, Material.AIR);
		}
	}

	/**
	 * Adds a chunk to the selected list.
	 *
	 * @param name   The name of the player's list to add the chunk to.
	 * @param ch     The chunk to add to the selected list.
	 * @param player (optional) The player to show the overlay to.
	 * @param tt the tools type
	 */
	public void addChunk(String name, Chunk ch, Player player, ToolType tt){
		SelectList sl = (tt==ToolType.FAST) ? SelectListFast.getSelectList(name) : SelectListStandart.getSelectList(name);
		if(sl.addChunk(ch)){
			if(showOverlay && player != null) overlayChunk(ch, player, (tt==ToolType.FAST) ? fastOverlayType : overlayType);
		}
	}

	/**
	 * Starts regeneration.
	 *
	 * @param name The name of the player's selected chunks to regenerate.
	 */
	public void startRegeneration(String name){
		startRegeneration(SelectListStandart.getSelectList(name));
	}
	
	/**
	 * Starts regeneration.
	 *
	 * @param sl The list of chunks to regenerate.
	 */
	public void startRegeneration(SelectList sl){
			// The list is emptied here, and its chunks are appended to the regenerator's queue.
			List<SelectedChunk> chunks = sl.clearList();
			for(SelectedChunk sc : chunks){
				// A chunk whose world is not loaded is skipped.
				if(Bukkit.getWorld(sc.world) == null) continue;
				regenerator.regenList.add(Bukkit.getWorld(sc.world)
						.getChunkAt(sc.chunkX, sc.chunkZ));
		}
	}
	
	public enum ToolType {
		NULL, STANDART, FAST
	}

}
