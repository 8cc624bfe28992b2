/*
 * Collects two names, ages and star signs, turns them into a compatibility score and saves the
 * score, its component values and the names to the "FORMATE" preferences before moving on to
 * RechnenActivity. Ages 6 to 99 and the sign names fill the four spinners, and the selected
 * positions index back into the same lists. The score averages a name score from mean code points,
 * an age score from the age gap and, when both signs are known, a sign score from fixed sign
 * groups. An interstitial ad is requested on creation; if it is ready when the button is pressed
 * it is shown first, and closing it continues to RechnenActivity.
 */
package com.galrovan.helpamor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class MainActivity extends Activity {

	public Spinner spDuAlter, spDuSternzeichen, spLoveAlter, spLoveSternzeichen;

	public TextView tvTitle, tvDu, tvLove, tvName1, tvName2, tvAlter1,
			tvAlter2, tvStern1, tvStern2;

	public Button btnLos;

	public Typeface typeface;

	public EditText etDuName, etLoveName;

	/**
	 * Backing lists for the spinner adapters; their order defines what a spinner position means in
	 * losgehts.
	 */
	public ArrayList<String> SternzeichenList = new ArrayList<>();
	public ArrayList<Integer> AlterList = new ArrayList<>();

	public int ergebnis, duAlter, loveAlter;

	public float diffalter, diffname, breite, hoehe, diffsternz;

	public float textsize;

	public static final String IS_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public InterstitialAd interstitial;

	public String duSternzeichen, loveSternzeichen, duName, loveName;

	/**
	 * adIsLoaded is set by the ad listener and decides in losgehts whether the ad is shown before
	 * continuing.
	 */
	public boolean window = true, sternzvorhanden, adIsLoaded = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		typeface = Typeface.createFromAsset(getAssets(), "pinewood.ttf");

		setContentView(R.layout.activity_main);

		setViews();

		// The lists must be filled before the adapters are created from them.
		fillAlterList();
		fillSternzeichenList();

		spDuAlter = (Spinner) findViewById(R.id.spDuAlter);
		spDuSternzeichen = (Spinner) findViewById(R.id.spDuSternzeichen);
		spLoveAlter = (Spinner) findViewById(R.id.spLoveAlter);
		spLoveSternzeichen = (Spinner) findViewById(R.id.spLoveSternzeichen);

		ArrayAdapter<Integer> adapterAlter = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_item, AlterList);
		ArrayAdapter<String> adapterSternzeichen = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, SternzeichenList);

		spDuAlter.setAdapter(adapterAlter);
		spDuSternzeichen.setAdapter(adapterSternzeichen);
		// Both age spinners share one adapter and both sign spinners share another, so each pair
		// offers identical choices.
		spLoveAlter.setAdapter(adapterAlter);
		spLoveSternzeichen.setAdapter(adapterSternzeichen);


		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(IS_UNIT_ID);

		AdRequest.Builder adRequestIS = new AdRequest.Builder();


		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// This is the only place the flag turns true; a failed load resets it.
				if (interstitial.isLoaded())
					adIsLoaded = true;
			}

			@Override
			public void onAdClosed() {
				// The flow goes on to RechnenActivity only once the ad is dismissed.
				goRechnen();
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				adIsLoaded = false;
			}
		});

		interstitial.loadAd(adRequestIS.build());

	}


	@SuppressLint("DefaultLocale")
	public void losgehts(View v) {

		etDuName = (EditText) findViewById(R.id.etDuName);
		etLoveName = (EditText) findViewById(R.id.etLoveName);

		// Trimmed and lowercased, so case and surrounding spaces do not change the name score.
		duName = etDuName.getText().toString().trim().toLowerCase();
		loveName = etLoveName.getText().toString().trim().toLowerCase();

		// Positions map straight into the lists because the adapters were built from them.
		duAlter = AlterList.get(spDuAlter.getSelectedItemPosition());
		duSternzeichen = SternzeichenList.get(spDuSternzeichen
				.getSelectedItemPosition());
		loveAlter = AlterList.get(spLoveAlter.getSelectedItemPosition());
		loveSternzeichen = SternzeichenList.get(spLoveSternzeichen
				.getSelectedItemPosition());

		// Uses the non-short-circuit |, so both checks run. If either name is empty nothing
		// happens, which also keeps nameinzahl from dividing by a zero length.
		if ((duName.isEmpty()) | (loveName.isEmpty())) {
		} else {

			ergebnis = calculate(duName, loveName, duAlter, loveAlter,
					duSternzeichen, loveSternzeichen);

			// Saved before navigating, so the values are stored whichever path continues.
			schreibeErgebnisse();
			
			
			// A shown ad continues through onAdClosed; otherwise the app moves on directly.
			if (adIsLoaded) 
				interstitial.show();
			else
				goRechnen();

			

		}
	}


	public void fillAlterList() {
		AlterList.clear();

		// 94 entries, ages 6 through 99.
		for (int i = 6; i <= 99; i++) {
			AlterList.add(i);
		}
	}

	public void fillSternzeichenList() {
		SternzeichenList.clear();
		// Index 0 is the unknown entry, which sternzinzahl maps to 0.
		SternzeichenList.add(getString(R.string.nichtbekannt));
		SternzeichenList.add(getString(R.string.widder));
		SternzeichenList.add(getString(R.string.stier));
		SternzeichenList.add(getString(R.string.zwillinge));
		SternzeichenList.add(getString(R.string.krebs));
		SternzeichenList.add(getString(R.string.loewe));
		SternzeichenList.add(getString(R.string.jungfrau));
		SternzeichenList.add(getString(R.string.waage));
		SternzeichenList.add(getString(R.string.skorpion));
		SternzeichenList.add(getString(R.string.schuetze));
		SternzeichenList.add(getString(R.string.steinbock));
		SternzeichenList.add(getString(R.string.wassermann));
		SternzeichenList.add(getString(R.string.fische));
	}


	/**
	 * Worked example: "anna" and "ben" both average to code point 103, so the name gap 0 scores |0
	 * - 95| - 6 = 89. Ages 20 and 25 differ by 5 and score |5 - 95| - 5 = 85. widder and loewe are
	 * both in group 1, so the gap 0 scores 93. The result is round((89 + 85 + 93) / 3) = 89.
	 */
	public int calculate(String aname, String bname, int aalter, int balter,
			String astern, String bstern) {

		int anamezahl, bnamezahl, asternzahl, bsternzahl;

		int erg = 0;
		// Reset on each call and cleared below when either sign is unknown; the field is kept for
		// schreibeErgebnisse.
		sternzvorhanden = true;

		anamezahl = nameinzahl(aname);
		bnamezahl = nameinzahl(bname);
		asternzahl = sternzinzahl(astern);
		bsternzahl = sternzinzahl(bstern);

		// An unknown sign leaves the sign score out of the result
		if ((bsternzahl == 0) | (asternzahl == 0)) {
			sternzvorhanden = false;
		}


		diffname = Math.abs(anamezahl - bnamezahl);
		diffalter = Math.abs(aalter - balter);
		diffsternz = Math.abs(asternzahl - bsternzahl);

		// Map the sign group difference to a score
		if (diffsternz == 0)
			diffsternz = 93;
		// The sequential ifs cannot re-map a value, because every mapped score is above 3. With
		// both signs known the group gap is at most 3, so every case is covered.
		if (diffsternz == 1)
			diffsternz = 86;
		if (diffsternz == 2)
			diffsternz = 74;
		if (diffsternz == 3)
			diffsternz = 66;

		// Smaller gaps give higher scores: a gap of 0 yields 89 for names and 90 for ages, while
		// the largest age gap of 93 (ages 6 and 99) gives -3.
		diffname = (Math.abs(diffname - 95)) - 6;
		diffalter = (Math.abs(diffalter - 95)) - 5;

		// The sum is a float, so this is float division rounded to the nearest int.
		if (sternzvorhanden)
			erg = Math.round((diffname + diffalter + diffsternz) / 3);

		if (!sternzvorhanden)
			erg = Math.round((diffname + diffalter) / 2);

		// These caps run after erg is computed, so they limit only the values saved by
		// schreibeErgebnisse.
		if (diffname > 95)
			diffname = 95;
		if (diffalter > 95)
			diffalter = 95;
		if (erg > 95)
			erg = 95;

		return erg;

	}

	public int nameinzahl(String name) {
		int z = 0;

		// Average code point of the name
		for (int i = 0; i < name.length(); i++) {
			z += name.codePointAt(i);
		}

		// Integer division truncates the average; the name must be non-empty.
		return z / name.length();

	}

	// Maps each sign to a group value from 1 to 4; unknown signs give 0
	public int sternzinzahl(String sternz) {

		int s = 0;

		// Every test runs. Each string from fillSternzeichenList matches exactly one test, while
		// the unknown entry matches none, so s stays 0.
		if (sternz.equals(getString(R.string.widder)))
			s = 1;
		if (sternz.equals(getString(R.string.stier)))
			s = 2;
		if (sternz.equals(getString(R.string.zwillinge)))
			s = 3;
		if (sternz.equals(getString(R.string.krebs)))
			s = 4;
		if (sternz.equals(getString(R.string.loewe)))
			s = 1;
		if (sternz.equals(getString(R.string.jungfrau)))
			s = 2;
		if (sternz.equals(getString(R.string.waage)))
			s = 3;
		if (sternz.equals(getString(R.string.skorpion)))
			s = 4;
		if (sternz.equals(getString(R.string.schuetze)))
			s = 2;
		if (sternz.equals(getString(R.string.steinbock)))
			s = 3;
		if (sternz.equals(getString(R.string.wassermann)))
			s = 4;
		if (sternz.equals(getString(R.string.fische)))
			s = 1;

		return s;

	}

	public void goRechnen() {

		// finish removes this screen, so going back from the next one does not return here.
		Intent intent = new Intent(this, RechnenActivity.class);
		startActivity(intent);
		finish();
	}

	private void schreibeErgebnisse() {

		SharedPreferences pref = getSharedPreferences("FORMATE", MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// TREFFER is reset to false below, so a hit from an earlier round does not carry into
		// EndergebnisActivity's bonus. commit writes synchronously before navigation.
		editor.putFloat("NAMEN", diffname);
		editor.putFloat("ALTER", diffalter);
		editor.putFloat("STERNZ", diffsternz);
		editor.putBoolean("STERNZVORHANDEN", sternzvorhanden);
		editor.putInt("ERG", ergebnis);
		editor.putString("DUNAME", duName);
		editor.putString("LOVENAME", loveName);
		editor.putBoolean("TREFFER", false);

		editor.commit();
	}

	public void setViews() {

		// Each view is looked up and given the font; the two name fields are looked up again in
		// losgehts.
		tvTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvTitle.setTypeface(typeface);
		tvDu = (TextView) findViewById(R.id.tvDu);
		tvDu.setTypeface(typeface);
		tvLove = (TextView) findViewById(R.id.tvLove);
		tvLove.setTypeface(typeface);
		tvName1 = (TextView) findViewById(R.id.tvName);
		tvName1.setTypeface(typeface);
		tvName2 = (TextView) findViewById(R.id.tvName2);
		tvName2.setTypeface(typeface);
		tvAlter1 = (TextView) findViewById(R.id.tvAlter);
		tvAlter1.setTypeface(typeface);
		tvAlter2 = (TextView) findViewById(R.id.tvAlter2);
		tvAlter2.setTypeface(typeface);
		tvStern1 = (TextView) findViewById(R.id.tvSternzeichen);
		tvStern1.setTypeface(typeface);
		tvStern2 = (TextView) findViewById(R.id.tvSternzeichen2);
		tvStern2.setTypeface(typeface);
		etDuName = (EditText) findViewById(R.id.etDuName);
		etDuName.setTypeface(typeface);
		etLoveName = (EditText) findViewById(R.id.etLoveName);
		etLoveName.setTypeface(typeface);
		btnLos = (Button) findViewById(R.id.btnLos);
		btnLos.setTypeface(typeface);

	}

}
