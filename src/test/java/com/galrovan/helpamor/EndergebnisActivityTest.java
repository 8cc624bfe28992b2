/*
 * Robolectric tests of the result screen. Each test writes a stored result, both names and the hit
 * flag to the "FORMATE" preferences, then starts EndergebnisActivity and checks its texts and its
 * sound. In the hit case the test expects a bonus and a total of 100 %, and expects Back to reopen
 * MainActivity and stop the sound. In the miss case it expects no bonus and silence once the
 * activity is paused.
 */
package com.galrovan.helpamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EndergebnisActivityTest {

	@Before
	public void tonAnmelden() {
		// Every data source gets a 10-second track that prepares at once, so the activity's player
		// can start and report isPlaying.
		ShadowMediaPlayer.setMediaInfoProvider(quelle -> new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	private ActivityController<EndergebnisActivity> zeige(int erg, boolean treffer) {
		// commit() writes synchronously, so the values are stored before setup() creates the
		// activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("FORMATE", Context.MODE_PRIVATE).edit()
				.putInt("ERG", erg).putString("DUNAME", "anna").putString("LOVENAME", "tom")
				.putBoolean("TREFFER", treffer).commit();
		return Robolectric.buildActivity(EndergebnisActivity.class).setup();
	}

	@Test
	public void nachTrefferBisHundert() {
		EndergebnisActivity ende = zeige(90, true).get();
		// Names are stored in lower case and are expected in upper case on screen.
		assertEquals("ANNA", ende.tvDuName.getText().toString());
		assertEquals("TOM", ende.tvLoveName.getText().toString());
		assertEquals("90 %", ende.tvZwischenerg.getText().toString());
		assertEquals("+27 %", ende.tvAmorPunkte.getText().toString());
		assertEquals("100 %", ende.tvProzentErg.getText().toString());
		assertTrue(ende.mpSound.isPlaying());
		ende.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(ende).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ende.mpSound.isPlaying());
	}

	@Test
	public void nachDanebenOhneBonus() {
		ActivityController<EndergebnisActivity> controller = zeige(60, false);
		EndergebnisActivity ende = controller.get();
		assertEquals("+0 %", ende.tvAmorPunkte.getText().toString());
		assertEquals("60 %", ende.tvProzentErg.getText().toString());
		controller.pause();
		assertFalse(ende.mpSound.isPlaying());
	}
}
