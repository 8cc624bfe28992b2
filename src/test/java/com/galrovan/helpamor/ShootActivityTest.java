/*
 * Robolectric tests of the archery game. schiesse() starts ShootActivity, gives it window focus,
 * stops the moving target, fires the arrow and places the target dy pixels below the arrow's tip
 * line; warte() then advances the main looper's clock. A target on the line must count as a hit,
 * and one 100 pixels off as a miss. Each ends by storing TREFFER and opening EndergebnisActivity
 * once. The last test checks that a restarted or abandoned game opens no result screen later.
 */
package com.galrovan.helpamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShootActivityTest {

	@Before
	public void tonAnmelden() {
		// the arrow's sound lasts as long as its flight
		ShadowMediaPlayer.setMediaInfoProvider(quelle -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// These are the stored result and names the game reads, with no hit recorded yet.
		RuntimeEnvironment.getApplication().getSharedPreferences("FORMATE", Context.MODE_PRIVATE).edit()
				.putInt("ERG", 78).putString("DUNAME", "anna").putString("LOVENAME", "tom")
				.putBoolean("TREFFER", false).commit();
	}

	private static void warte(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Holds the controller of the latest game so a test can tear it down.
	 */
	private ActivityController<ShootActivity> controller;

	// starts the game and shoots with the target placed dy below the arrow's tip line
	private ShootActivity schiesse(int dy) {
		controller = Robolectric.buildActivity(ShootActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Focus is sent after setup, and the looper is drained again, before the game's size and
		// target text are checked.
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		ShootActivity spiel = controller.get();
		assertEquals(spiel.getString(R.string.anleitung), ShadowToast.getTextOfLatestToast());
		assertEquals("TOM", spiel.tvAnimText.getText().toString());
		// 320 is Robolectric's default screen width in pixels.
		assertEquals(320, spiel.breite);
		// Stopping the target's motion keeps the position set below from being moved.
		spiel.moveZiel.killAnimation();
		spiel.ivA.performClick();
		assertTrue(spiel.mpShoot.isPlaying());
		spiel.moveZiel.setYPos(spiel.shoot.getPosY() + dy);
		return spiel;
	}

	private static void endetIn(ShootActivity spiel, boolean treffer) {
		// The default is the opposite of the expected value, so a missing flag fails.
		assertEquals(treffer, spiel.getSharedPreferences("FORMATE", Context.MODE_PRIVATE).getBoolean("TREFFER", !treffer));
		assertEquals(EndergebnisActivity.class.getName(),
				shadowOf(spiel).getNextStartedActivity().getComponent().getClassName());
		// A second start here would show that the result screen was opened twice.
		assertNull(shadowOf(spiel).getNextStartedActivity());
	}

	@Test
	public void treffer() {
		ShootActivity spiel = schiesse(0);
		warte(1000);
		assertTrue(spiel.hit);
		assertEquals(spiel.getString(R.string.treffer), spiel.tvTreffer.getText().toString());
		assertTrue(spiel.mpDr.isPlaying());
		// Six more seconds show the heart background but no result screen yet; three seconds after
		// that, it opens.
		warte(6000);
		assertEquals(R.drawable.herz, shadowOf(spiel.flContainer.getBackground()).getCreatedFromResId());
		assertNull(shadowOf(spiel).getNextStartedActivity());
		warte(3000);
		endetIn(spiel, true);
	}

	@Test
	public void daneben() {
		ShootActivity spiel = schiesse(100);
		warte(1100);
		assertFalse(spiel.hit);
		assertEquals(spiel.getString(R.string.daneben), spiel.tvTreffer.getText().toString());
		warte(3500);
		endetIn(spiel, false);
	}

	@Test
	public void restartUndVerlassen() {
		ShootActivity spiel = schiesse(100);
		warte(1100);
		spiel.tvTreffer.performClick();
		assertEquals(ShootActivity.class.getName(),
				shadowOf(spiel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(spiel.isFinishing());
		controller.pause().stop().destroy();
		// the old game opens no result screen over the new one
		warte(3500);
		assertNull(shadowOf(spiel).getNextStartedActivity());
		// nor does a game left while the arrow flies
		ShootActivity verlassen = schiesse(100);
		controller.pause().stop().destroy();
		warte(5000);
		assertNull(shadowOf(verlassen).getNextStartedActivity());
	}
}
