/*
 * Robolectric tests of the analysis screen. Stored part scores of 80, 87 and 66 and a total of 78
 * are written, RechnenActivity is started, and the main looper's clock is moved on so its timed
 * bars, suspense sound and buttons can be checked. analysiere() walks through a full run before a
 * test clicks one of the two buttons. A further test leaves the screen while the bars are still
 * running.
 */
package com.galrovan.helpamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RechnenActivityTest {

	@Before
	public void tonAnmelden() {
		ShadowMediaPlayer.setMediaInfoProvider(quelle -> new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	/**
	 * commit() stores the scores before setup() creates the activity that reads them.
	 */
	private ActivityController<RechnenActivity> starte(boolean sternzvorhanden) {
		RuntimeEnvironment.getApplication().getSharedPreferences("FORMATE", Context.MODE_PRIVATE).edit()
				.putFloat("NAMEN", 80).putFloat("ALTER", 87).putFloat("STERNZ", 66)
				.putBoolean("STERNZVORHANDEN", sternzvorhanden).putInt("ERG", 78).commit();
		ActivityController<RechnenActivity> controller = Robolectric.buildActivity(RechnenActivity.class).setup();
		// a call in a wrong state puts the player in its error state, as on a phone
		shadowOf(controller.get().mpSpannung).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		return controller;
	}

	private RechnenActivity analysiere(boolean sternzvorhanden) {
		RechnenActivity rechnen = starte(sternzvorhanden).get();
		// Before the looper runs, no bar has moved and the shoot button is hidden.
		assertEquals(0, rechnen.pbNamen.getProgress());
		assertEquals(View.INVISIBLE, rechnen.btnShoot.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(rechnen.mpSpannung.isPlaying());
		// Twenty virtual seconds are enough for the bars, the total and both buttons to appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(80, rechnen.pbNamen.getProgress());
		assertEquals(87, rechnen.pbAlter.getProgress());
		assertEquals("78 %", rechnen.tvGesamtergebnis.getText().toString());
		assertEquals(View.VISIBLE, rechnen.btnShoot.getVisibility());
		assertEquals(View.VISIBLE, rechnen.btnBack.getVisibility());
		// With EMULATE set, any call made in a wrong state would have left the player in ERROR.
		assertNotEquals(ShadowMediaPlayer.State.ERROR, shadowOf(rechnen.mpSpannung).getState());
		return rechnen;
	}

	@Test
	public void verlassenWaehrendDerBalken() {
		ActivityController<RechnenActivity> controller = starte(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertTrue(controller.get().mpSpannung.isPlaying());
		controller.pause().stop().destroy();
		// The suspense sound must not still be playing after destroy.
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(controller.get().mpSpannung).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// After 20 more seconds the ages bar still reads 0, so nothing left scheduled moves it
		// once the activity is gone.
		assertEquals(0, controller.get().pbAlter.getProgress());
	}

	@Test
	public void balkenUndHelpAmor() {
		RechnenActivity rechnen = analysiere(true);
		assertEquals(66, rechnen.pbSternzeichen.getProgress());
		rechnen.btnShoot.performClick();
		assertEquals(ShootActivity.class.getName(),
				shadowOf(rechnen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ohneSternzeichenUndFertig() {
		RechnenActivity rechnen = analysiere(false);
		// Without signs the sign bar stays at 0, while the total is still 78.
		assertEquals(0, rechnen.pbSternzeichen.getProgress());
		rechnen.btnBack.performClick();
		assertEquals(EndergebnisActivity.class.getName(),
				shadowOf(rechnen).getNextStartedActivity().getComponent().getClassName());
	}
}
