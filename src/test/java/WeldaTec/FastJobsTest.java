/*
 * Runs the fast tool's jobs from console lines and checks the world changes each job prints, their
 * order, and that the list ends empty. One test reads ReflectRegenerator's private regenerator
 * field to see which adapter class was picked. Each test starts a new server through
 * ServerTest.start, but SelectListFast keeps its lists in a static map, so each test uses its own
 * list name.
 */
package WeldaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

import WeldaTec.crossversion.ReflectRegenerator;

/**
 * The fast jobs through /lfregen on the server of stub.version; surefire runs it once a version,
 * so that each adapter's four operations run on their own version's stand-in.
 */
public class FastJobsTest extends ServerTest {

	@Test
	public void theProbeChoosesTheAdapterOfTheServersVersion() throws Exception {
		start();
		String[] adapters = {"Regenerator_upto1_7", "Regenerator_v1_11_2", "Regenerator_v1_12", "Regenerator_v1_13_2"};
		// indexOf maps the version to its adapter, e.g. v1_12_R1 gives 2 and so Regenerator_v1_12;
		// any other version gives -1, and adapters[-1] then throws.
		int version = Arrays.asList("v1_7_R4", "v1_11_R1", "v1_12_R1", "v1_13_R2").indexOf(System.getProperty("stub.version"));
		Field regenerator = ReflectRegenerator.class.getDeclaredField("regenerator");
		regenerator.setAccessible(true);
		assertEquals(adapters[version], regenerator.get(ReflectRegenerator.getInstance()).getClass().getSimpleName());
	}

	@Test
	public void selAndRemEditTheFastList() throws Exception {
		start();
		// Selecting 0,0 and 1,1 and then removing 1,1 leaves one chunk in Ann's fast list, while
		// the standard list of the same name stays empty.
		run("lfregen sel 0 0 world Ann", "lfregen sel 1 1 world Ann", "lfregen rem 1 1 world Ann");
		assertEquals(1, SelectListFast.getSelectList("Ann").getSize());
		assertEquals(0, SelectListStandart.getSelectList("Ann").getSize());
	}

	@Test
	public void regenRegeneratesAtOnce() throws Exception {
		String out = job("regen");
		assertTrue(out.startsWith("[console] 1 chunks were sent for regeneration.\n"));
		assertTrue(out.contains("chunk 0,0 generated\n") && out.endsWith("chunk 0,0 resent\n"));
	}

	@Test
	public void regenSkipsAChunkOfAWorldThatIsNotLoaded() throws Exception {
		start();
		// World nowhere is not loaded, so its chunk is skipped and 1,1 is still generated.
		run("lfregen sel 0 0 nowhere Kim", "lfregen sel 1 1 world Kim");
		assertTrue(run("lfregen regen Kim").contains("chunk 1,1 generated\n"));
	}

	@Test
	public void repopRepopulates() throws Exception {
		String out = job("repop");
		assertTrue(out.startsWith("[console] 1 chunks were sent for repopulation.\n") && out.endsWith("chunk 0,0 resent\n"));
		assertFalse(out.contains("generated") || out.contains("relit") || out.contains("unloaded"));
	}

	@Test
	public void religRelights() throws Exception {
		assertEquals("[console] 1 chunks were sent for relighting.\nchunk 0,0 relit\nchunk 0,0 resent\n", job("relig"));
	}

	@Test
	public void restrRecreatesStructuresAndReloads() throws Exception {
		String out = job("restr");
		assertTrue(out.startsWith("[console] 1 chunks were sent for recreate structures.\n"));
		// The chunk is resent, then saved and unloaded, then loaded again, in that order.
		assertTrue(out.endsWith("chunk 0,0 resent\nchunk 0,0 saved and unloaded\nchunk 0,0 loaded\n"));
	}

	/**
	 * Runs the job on the fast list of its own name, which holds chunk 0,0 of world; the list is
	 * empty after.
	 *
	 * @return what the job printed
	 */
	private String job(String job) throws Exception {
		start();
		run("lfregen sel 0 0 world " + job);
		// The job name is both the subcommand and the list's name, e.g. lfregen repop repop.
		String out = run("lfregen " + job + " " + job);
		assertEquals(0, SelectListFast.getSelectList(job).getSize());
		return out;
	}
}
