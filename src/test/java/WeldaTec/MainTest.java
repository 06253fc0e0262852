/*
 * Checks the /lregen command and the wands by feeding lines to the example server and comparing
 * what is printed, with each line prefixed by the console or the player it was sent to. The tests
 * cover the config written on enable, the enable switch, the wand items, the standard list's
 * queue, the list's limits, the usage text and the overlay a player sees on clicks. Each test
 * starts a new server, but the selection lists live in static maps, so each test uses its own
 * player name.
 */
package WeldaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;
import org.junit.Test;

public class MainTest extends ServerTest {

	/**
	 * This is what the command sends whenever its executor returns false, with the console's
	 * prefix.
	 */
	private static final String USAGE = "[console] /lregen wand [name] | regen [name] | sel|rem <x> <z> <world> [name]\n";

	@Test
	public void enableWritesTheDefaultConfig() throws Exception {
		assertTrue(start().isEnabled());
		// The text must match the saved defaults exactly, so reordering or renaming a default
		// breaks this test.
		assertEquals("enable: true\nwand: FIREBALL\nshow-overlay: true\n"
				+ "standart:\n  overlay-type: EMERALD_BLOCK\n  max-chunks-to-reload: 64\n"
				+ "fast:\n  overlay-type: REDSTONE_BLOCK\n  max-chunks-to-reload: 64\n", config());
	}

	@Test
	public void enableFalseLeavesThePluginDisabled() throws Exception {
		assertFalse(start("enable: false").isEnabled());
		// Even when the config disables the plugin, the defaults have already been saved, and the
		// command only answers with the usage.
		assertTrue(config().contains("wand: FIREBALL"));
		assertEquals(USAGE, run("lregen regen"));
	}

	@Test
	public void wandOpensBothWandsForAPlayer() throws Exception {
		start();
		run("player Steve cmd lregen wand");
		Inventory inv = server.getPlayer("Steve").inventory;
		// Slot 3 holds the standard wand and slot 4 the fast one; the first two lore lines are the
		// owner's name and the tool type.
		assertEquals(Arrays.asList("Steve", "STANDART"), inv.getItem(3).getItemMeta().getLore().subList(0, 2));
		assertEquals(Arrays.asList("Steve", "FAST"), inv.getItem(4).getItemMeta().getLore().subList(0, 2));
	}

	@Test
	public void wandIsOnlyForAPlayer() throws Exception {
		start();
		assertEquals("[console] Only for the player!\n" + USAGE, run("lregen wand"));
	}

	@Test
	public void regenQueuesTheListAndRegeneratesOneChunkATick() throws Exception {
		start();
		// Bob's list ends as 0,0 and -1,2, because 5,5 is removed again.
		run("lregen sel 0 0 world Bob", "lregen sel -1 2 world Bob", "lregen sel 5 5 world Bob", "lregen rem 5 5 world Bob");
		// The line's own tick regenerates the first chunk.
		assertEquals("[console] 2 chunks are added in queue.\nchunk 0,0 regenerated\n", run("lregen regen Bob"));
		// Each run line ends with one tick, so an empty line regenerates the next queued chunk,
		// and the line after it finds the queue empty.
		assertEquals("chunk -1,2 regenerated\n", run(""));
		assertEquals("", run(""));
		assertEquals(0, SelectListStandart.getSelectList("Bob").getSize());
	}

	@Test
	public void regenSkipsAChunkOfAWorldThatIsNotLoaded() throws Exception {
		start();
		run("lregen sel 0 0 nowhere Kim", "lregen sel 1 1 world Kim");
		assertEquals("[console] 2 chunks are added in queue.\nchunk 1,1 regenerated\n", run("lregen regen Kim"));
	}

	@Test
	public void aListRefusesAListedChunkAndAnyWhenFull() throws Exception {
		// Only standart.max-chunks-to-reload is set, to 2; every other key comes from the
		// defaults.
		start("standart:", "  max-chunks-to-reload: 2");
		// The second sel repeats 0,0 and the fourth finds the list full at two, so only 0,0 and
		// 1,0 are kept.
		run("lregen sel 0 0 world Eve", "lregen sel 0 0 world Eve", "lregen sel 1 0 world Eve", "lregen sel 2 0 world Eve");
		assertEquals("[console] 2 chunks are added in queue.\nchunk 0,0 regenerated\n", run("lregen regen Eve"));
		assertEquals("chunk 1,0 regenerated\n", run(""));
	}

	@Test
	public void aWrongFormGivesTheUsage() throws Exception {
		start();
		// The wrong forms are no subcommand, an unknown one, a non-numeric x, an unknown verb and
		// one argument too many.
		for(String wrong : new String[] {"lregen", "lregen foo", "lregen sel x 0 world", "lregen mark 0 0 world", "lregen sel 0 0 world a b"}){
			assertEquals(wrong, USAGE, run(wrong));
		}
	}

	@Test
	public void wandClicksSelectAndDeselectTheTargetedChunk() throws Exception {
		start();
		// Looking east and a little down, the first solid block lies in chunk 1,0, out of reach.
		run("op Tom", "player Tom cmd lregen wand", "player Tom hold 3", "player Tom look 8.5 64 8.5 -90 10");
		String selected = run("player Tom right");
		// 256 lines is one overlay block for each of the chunk's 16 by 16 columns; 16,63,0 and
		// 31,63,15 are opposite corners of chunk 1,0, x 16 to 31 and z 0 to 15, on the top stone
		// layer.
		assertEquals(256, selected.split("\n").length);
		assertTrue(selected.contains("[Tom] block 16,63,0 EMERALD_BLOCK\n") && selected.contains("[Tom] block 31,63,15 EMERALD_BLOCK\n"));
		assertEquals(1, SelectListStandart.getSelectList("Tom").getSize());
		// A second right click on a chunk that is already selected prints nothing and adds
		// nothing.
		assertEquals("", run("player Tom right"));
		// A left click deselects the chunk and shows air where the overlay was.
		assertTrue(run("player Tom left").contains("[Tom] block 16,63,0 AIR\n"));
		assertEquals(0, SelectListStandart.getSelectList("Tom").getSize());

		// The fast wand's overlay is REDSTONE_BLOCK, and its list is kept apart from the standard
		// one.
		run("player Tom hold 4");
		assertTrue(run("player Tom right").contains("[Tom] block 16,63,0 REDSTONE_BLOCK\n"));
		assertEquals(1, SelectListFast.getSelectList("Tom").getSize());
	}

	@Test
	public void noOverlayWhenShowOverlayIsOff() throws Exception {
		start("show-overlay: false");
		run("op Ida", "player Ida cmd lregen wand", "player Ida hold 3");
		// With the overlay off, the click still selects the chunk but sends no block changes.
		assertEquals("", run("player Ida right"));
		assertEquals(1, SelectListStandart.getSelectList("Ida").getSize());
	}

	@Test
	public void aClickWithoutPermissionChangesNothing() throws Exception {
		start();
		run("player Al cmd lregen wand", "player Al hold 3");
		// Al was never made op, and Player.hasPermission here answers only by op, so the click is
		// ignored.
		assertEquals("", run("player Al right"));
		assertEquals(0, SelectListStandart.getSelectList("Al").getSize());
	}
}
