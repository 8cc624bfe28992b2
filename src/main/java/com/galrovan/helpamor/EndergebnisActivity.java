/*
 * Shows the final score screen. It loads the intermediate result, both names and a hit flag from
 * the "FORMATE" preferences that MainActivity writes, adds a bonus when the hit flag is set, caps
 * the total at 100 and displays everything in the custom font. A background sound starts on
 * creation and is stopped on pause, on stop or on back, and back also reopens MainActivity.
 */
package com.galrovan.helpamor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

public class EndergebnisActivity extends Activity {

	/**
	 * amorjanein is the bonus rate in percent, amorprozent the bonus points derived from it, and
	 * endprozent the capped total.
	 */
	public int zwischenergebnis, amorjanein, amorprozent, endprozent;
	public String duName, loveName, amorpunkte;
	public TextView tvEndergebnisFuer, tvDuName, tvLoveName, tvUnd,
			tvTextZwischenergebnis, tvZwischenerg, tvTextAmorGeholfen,
			tvAmorPunkte, tvProzentErg;
	public Typeface typeface;
	public boolean hit;

	public MediaPlayer mpSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_endergebnis);

		// Loaded before setViews, which applies it to every label.
		typeface = Typeface.createFromAsset(getAssets(), "pinewood.ttf");

		setViews();

		mpSound = MediaPlayer.create(this, R.raw.dramaticbackground);
		mpSound.start();

		// Must run before the calculation below, which needs zwischenergebnis and hit.
		holeErgebnisse();

		tvDuName = (TextView) findViewById(R.id.tvEndDuName);
		tvLoveName = (TextView) findViewById(R.id.tvEndLoveName);
		tvZwischenerg = (TextView) findViewById(R.id.tvZwischenergebnis);
		tvAmorPunkte = (TextView) findViewById(R.id.tvAmorPunkte);
		tvProzentErg = (TextView) findViewById(R.id.tvEndProzent);

		// A hit adds 30 % of the intermediate result as bonus
		if (hit)
			amorjanein = 30;
		else
			amorjanein = 0;

		// Example: zwischenergebnis 80 with a hit gives round(0.8 * 30) = 24 bonus points, and 80
		// + 24 = 104 is then capped to 100. Without a hit the bonus is 0 and the total equals the
		// intermediate result.
		amorprozent = Math.round(((zwischenergebnis / 100f) * amorjanein));
		amorpunkte = "+" + String.valueOf(amorprozent) + " %";
		endprozent = zwischenergebnis + amorprozent;
		if (endprozent > 100)
			endprozent = 100;

		// MainActivity stores the names lowercase, so they are upper-cased here only for display.
		tvDuName.setText(duName.toUpperCase());
		tvLoveName.setText(loveName.toUpperCase());
		tvZwischenerg.setText(String.valueOf(zwischenergebnis) + " %");
		tvAmorPunkte.setText(amorpunkte);
		tvProzentErg.setText(String.valueOf(endprozent) + " %");

	}

	private void holeErgebnisse() {

		// Same file and keys that MainActivity.schreibeErgebnisse writes; the defaults 0, "" and
		// false apply when nothing was saved.
		SharedPreferences pref = getSharedPreferences("FORMATE", MODE_PRIVATE);

		zwischenergebnis = pref.getInt("ERG", 0);
		duName = pref.getString("DUNAME", "");
		loveName = pref.getString("LOVENAME", "");
		hit = pref.getBoolean("TREFFER", false);
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen, and MainActivity is then started afresh.
		super.onBackPressed();
		if (mpSound.isPlaying())
			mpSound.stop();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The sound is stopped here, in onStop and in onBackPressed; whichever runs first stops
		// it, and the isPlaying check makes the later ones skip.
		if (mpSound.isPlaying())
			mpSound.stop();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mpSound.isPlaying())
			mpSound.stop();
	}

	public void setViews() {

		tvEndergebnisFuer = (TextView) findViewById(R.id.tvEndergebnisFuer);
		tvEndergebnisFuer.setTypeface(typeface);
		tvDuName = (TextView) findViewById(R.id.tvEndDuName);
		tvDuName.setTypeface(typeface);
		tvUnd = (TextView) findViewById(R.id.tvEndUnd);
		tvUnd.setTypeface(typeface);
		tvLoveName = (TextView) findViewById(R.id.tvEndLoveName);
		tvLoveName.setTypeface(typeface);
		tvTextZwischenergebnis = (TextView) findViewById(R.id.tvTextZwischenergebnis);
		tvTextZwischenergebnis.setTypeface(typeface);
		tvTextAmorGeholfen = (TextView) findViewById(R.id.tvTextAmorGeholfen);
		tvTextAmorGeholfen.setTypeface(typeface);
		tvAmorPunkte = (TextView) findViewById(R.id.tvAmorPunkte);
		tvAmorPunkte.setTypeface(typeface);
		tvZwischenerg = (TextView) findViewById(R.id.tvZwischenergebnis);
		tvZwischenerg.setTypeface(typeface);
		tvProzentErg = (TextView) findViewById(R.id.tvEndProzent);
		tvProzentErg.setTypeface(typeface);

	}

}
