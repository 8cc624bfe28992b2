/*
 * Robolectric tests of the input screen. Each run starts MainActivity from the package's launch
 * intent, fills in both names, ages and signs, and clicks the start button. The tests then read
 * what was written to the "FORMATE" preferences and which activity was opened. calculate() is also
 * called directly, and its side fields sternzvorhanden and diffname are read after each call.
 */
package com.galrovan.helpamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity starte() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galrovan.helpamor");
		// Fails unless the manifest's launcher entry resolves to MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private MainActivity eingeben(String du, String love) {
		MainActivity main = starte();
		main.etDuName.setText(du);
		main.etLoveName.setText(love);
		// Ages start at 6 in a 94-entry list that ends at 99, so positions 19 and 22 give 25 and
		// 28, the ages calculateRegeln passes by hand.
		main.spDuAlter.setSelection(19);
		main.spLoveAlter.setSelection(22);
		main.spDuSternzeichen.setSelection(1);
		main.spLoveSternzeichen.setSelection(4);
		main.btnLos.performClick();
		return main;
	}

	@Test
	public void start() {
		MainActivity main = starte();
		SpinnerAdapter alter = main.spLoveAlter.getAdapter();
		assertEquals(94, alter.getCount());
		assertEquals(6, alter.getItem(0));
		assertEquals(99, alter.getItem(93));
		SpinnerAdapter stern = main.spDuSternzeichen.getAdapter();
		assertEquals(13, stern.getCount());
		assertEquals("nicht bekannt", stern.getItem(0));
		assertEquals("Widder", stern.getItem(1));
		assertEquals("Fische", stern.getItem(12));
		assertEquals(13, main.spLoveSternzeichen.getAdapter().getCount());
		assertSame(main.typeface, main.btnLos.getTypeface());
		assertFalse(main.adIsLoaded);
	}

	@Test
	public void losSpeichertErgebnisUndOeffnetRechnen() {
		// The surrounding spaces are expected to be trimmed and the name lower-cased to "anna".
		MainActivity main = eingeben("  Anna ", "Tom");
		SharedPreferences pref = main.getSharedPreferences("FORMATE", Context.MODE_PRIVATE);
		// 78 is the rounded mean of the three part scores below: (80 + 87 + 66) / 3 = 77.7.
		assertEquals(78, pref.getInt("ERG", 0));
		assertEquals(80f, pref.getFloat("NAMEN", 0), 0);
		assertEquals(87f, pref.getFloat("ALTER", 0), 0);
		assertEquals(66f, pref.getFloat("STERNZ", 0), 0);
		assertTrue(pref.getBoolean("STERNZVORHANDEN", false));
		assertEquals("anna", pref.getString("DUNAME", ""));
		assertEquals("tom", pref.getString("LOVENAME", ""));
		// The default of true makes this fail if the flag is missing, so a fresh run must store
		// false.
		assertFalse(pref.getBoolean("TREFFER", true));
		assertEquals(RechnenActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void leererNameSpeichertNichts() {
		// A name made only of spaces counts as empty: nothing is stored, nothing is opened and the
		// screen stays.
		MainActivity main = eingeben("Anna", "  ");
		assertTrue(main.getSharedPreferences("FORMATE", Context.MODE_PRIVATE).getAll().isEmpty());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void calculateRegeln() {
		MainActivity main = starte();
		// one sign unknown: average of names and ages only
		assertEquals(84, main.calculate("anna", "tom", 25, 28, "nicht bekannt", "Krebs"));
		assertFalse(main.sternzvorhanden);
		// signs of one group against neighbouring groups
		assertEquals(87, main.calculate("anna", "tom", 25, 28, "Widder", "Löwe"));
		assertTrue(main.sternzvorhanden);
		assertEquals(84, main.calculate("anna", "tom", 25, 28, "Fische", "Stier"));
		// names far apart reach the cap
		assertEquals(95, main.calculate("anna", "иван", 25, 28, "Widder", "Krebs"));
		assertEquals(95f, main.diffname, 0);
	}
}
