/*
 * Robolectric tests of DBManager's preset table: ten built-in presets in a fixed order, plus
 * adding, renaming, overwriting and deleting, with the database keeping names unique. Every test
 * expects to start from the ten built-ins, and the helpers below re-query on each call, so each
 * assertion sees the table's current rows and order.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;



import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresetStoreTest {
	private DBManager db;

	@Before
	public void setUp() {
		db = new DBManager(RuntimeEnvironment.getApplication());
	}

	/**
	 * Takes exactly five levels in band order; with fewer, v[4] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static PresetEqualizer preset(String name, int... v) {
		PresetEqualizer p = new PresetEqualizer();
		p.setName(name);
		p.setArg1(v[0]);
		p.setArg2(v[1]);
		p.setArg3(v[2]);
		p.setArg4(v[3]);
		p.setArg5(v[4]);
		return p;
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (PresetEqualizer p : db.query())
			names.add(p.getName());
		return names;
	}

	/**
	 * Returns the first row whose name matches exactly, or null.
	 */
	private PresetEqualizer find(String name) {
		for (PresetEqualizer p : db.query())
			if (p.getName().equals(name))
				return p;
		return null;
	}

	private static int[] levels(PresetEqualizer p) {
		return new int[]{p.getArg1(), p.getArg2(), p.getArg3(), p.getArg4(), p.getArg5()};
	}

	/**
	 * fail() throws an AssertionError, which is not an Exception, so a call that wrongly succeeds
	 * escapes the catch; a real failure must carry SQLite's message, which starts with "UNIQUE".
	 */
	private void assertUnique(Runnable r) {
		try {
			r.run();
			fail("a taken name must fail");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("UNIQUE"));
		}
	}

	@Test
	public void theTenPresetsComeBackInOrderWithTheirValues() {
		List<PresetEqualizer> all = db.query();
		assertEquals(10, all.size());
		assertEquals("Normal", all.get(0).getName());
		assertArrayEquals(new int[]{3, 0, 0, 0, 3}, levels(all.get(0)));
		assertEquals("Heavy Metal", all.get(5).getName());
		assertArrayEquals(new int[]{4, 1, 9, 3, 0}, levels(all.get(5)));
		assertEquals("Rock", all.get(9).getName());
		assertArrayEquals(new int[]{5, 3, -1, 3, 5}, levels(all.get(9)));
	}

	@Test
	public void addShowsTheNewPresetLastAndATakenNameFails() {
		db.add(preset("Mine", 1, 2, 3, 4, 5));
		assertEquals("Mine", names().get(10));
		assertArrayEquals(new int[]{1, 2, 3, 4, 5}, levels(find("Mine")));
		assertUnique(() -> db.add(preset("Jazz", 0, 0, 0, 0, 0)));
		// The rejected duplicate adds no row, so the count stays at the ten built-ins plus Mine.
		assertEquals(11, db.query().size());
	}

	@Test
	public void renameKeepsTheLevelsAndATakenNameFails() {
		// Renaming keeps both the row's levels and its place at index 7.
		db.update(find("Jazz"), "Smooth");
		assertArrayEquals(new int[]{4, 2, -2, 2, 5}, levels(find("Smooth")));
		assertTrue(!names().contains("Jazz"));
		assertEquals(7, names().indexOf("Smooth"));
		// Renaming onto a taken name fails and leaves Pop's levels untouched.
		assertUnique(() -> db.update(find("Smooth"), "Pop"));
		assertArrayEquals(new int[]{-1, 2, 5, 1, -2}, levels(find("Pop")));
	}

	@Test
	public void overwriteReplacesTheLevelsAndDeleteRemovesOnlyThatPreset() {
		// Passing a preset whose name is already in the table overwrites that row's levels in
		// place instead of adding a row, so the count stays 10.
		db.update(preset("Pop", 9, 8, 7, 6, 5), "Pop");
		assertArrayEquals(new int[]{9, 8, 7, 6, 5}, levels(find("Pop")));
		assertEquals(10, db.query().size());
		db.delete(find("Pop"));
		assertEquals(9, db.query().size());
		assertTrue(!names().contains("Pop"));
		assertTrue(names().contains("Rock"));
	}
}
