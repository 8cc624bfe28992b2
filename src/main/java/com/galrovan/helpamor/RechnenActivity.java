/*
 * Plays back three stored match scores as counting progress bars, then shows the overall
 * percentage. holeErgebnisse reads the values from the "FORMATE" preferences in onCreate. Three
 * seconds later runNamen starts counting, and each stage hands off to the next after a two-second
 * pause: names, then age, then star sign if one was stored. A suspense sound plays while a bar
 * counts. When the last stage ends, the total appears and two buttons show: one leads to the
 * result screen, and the other leads to ShootActivity, through an interstitial ad if one has
 * loaded.
 */
package com.galrovan.helpamor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RechnenActivity extends Activity {
	public Typeface typeface;
	public MediaPlayer mpSpannung;
	public TextView tvAnalyseNamen, tvAnalyseAlter, tvAnalyseSternzeichen, tvErgNamen, tvErgAlter, tvErgSternzeichen, tvErgebnis, tvGesamtergebnis;
	public ProgressBar pbNamen, pbAlter, pbSternzeichen;
	public Button btnBack, btnShoot;
	/**
	 * The starting values are replaced by holeErgebnisse before any counting; nz, az and sz are
	 * the running counters shown on screen.
	 */
	public int wertnamen=5, wertalter=50, wertsternzeichen=100, endergebnis=0, nz=0, az=0, sz=0;
	/**
	 * Boxed flag that holeErgebnisse sets in onCreate, long before runAlter unboxes it.
	 */
	public Boolean sternzvorhanden;
	public ImageView ivAmor;
	public Animation animAmor;
	public InterstitialAd interstitial;
	public static final String IS_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Written by the ad listener and read by goShooting to choose between showing the ad and going
	 * straight to the game.
	 */
	public Boolean adIsLoaded=false;
	
	/**
	 * One handler per stage, so onDestroy can clear every pending step.
	 */
	public Handler hNamen=new Handler();
	public Handler hAlter=new Handler();
	public Handler hSternz=new Handler();
	
	/**
	 * Delay in milliseconds between counter steps; a target of 80 takes about 80 × 20 = 1600 ms to
	 * fill.
	 */
	public int balkentempo=20;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechnen);
		// Must be loaded before setViews, which applies it to every text view.
		typeface=Typeface.createFromAsset(getAssets(), "pinewood.ttf"); 
		setViews();

		mpSpannung=MediaPlayer.create(this, R.raw.spannung);
		
		btnShoot=(Button)findViewById(R.id.btnHelpAmor);
		// Both buttons stay hidden until the final stage has shown the total.
		btnShoot.setVisibility(View.INVISIBLE);
		btnBack=(Button)findViewById(R.id.btnFertig);
		btnBack.setVisibility(View.INVISIBLE);
		
		tvErgNamen=(TextView)findViewById(R.id.tvErgNamen);
		tvErgAlter=(TextView)findViewById(R.id.tvErgAlter);
		tvErgSternzeichen=(TextView)findViewById(R.id.tvErgSternzeichen);
		tvGesamtergebnis=(TextView)findViewById(R.id.tvErgEintrag);
		
		pbNamen=(ProgressBar)findViewById(R.id.pbNamen);
		pbAlter=(ProgressBar)findViewById(R.id.pbAlter);
		pbSternzeichen=(ProgressBar)findViewById(R.id.pbSternzeichen);
		
		ivAmor=(ImageView)findViewById(R.id.ivAmor);
		animAmor=AnimationUtils.loadAnimation(this, R.anim.animamor);
		ivAmor.startAnimation(animAmor);
		
	    interstitial=new InterstitialAd(this);
	    interstitial.setAdUnitId(IS_UNIT_ID);
	    AdRequest.Builder adRequestIS = new AdRequest.Builder();
	    // Closing the ad continues to the game, so the player reaches ShootActivity whether or not
	    // an ad was shown.
	    interstitial.setAdListener(new AdListener() {
	    	  @Override
	    	  public void onAdLoaded() {
		    	  if (interstitial.isLoaded()) {
		    		  adIsLoaded=true;
		    	  }
	    	  }
	    	  @Override
	    	  public void onAdClosed() {
	    		  	goShoot();
	    	  }
	    	  @Override
	    	  public void onAdFailedToLoad(int errorCode) {
	    		  adIsLoaded=false;
	    	  }
	    });
	    interstitial.loadAd(adRequestIS.build());
	    
	   
		// Values must be read here because runNamen compares against them once its 3-second delay
		// has passed.
		holeErgebnisse();
		hNamen.postDelayed(runNamen, 3000);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the queues stops a pending runnable from touching the player after it has been
		// released.
		hNamen.removeCallbacksAndMessages(null);
		hAlter.removeCallbacksAndMessages(null);
		hSternz.removeCallbacksAndMessages(null);
		mpSpannung.release();
	}
	
	private void holeErgebnisse() {
		SharedPreferences pref = getSharedPreferences("FORMATE", MODE_PRIVATE);

        // Scores are stored as floats and rounded, so 72.5 becomes 73. A missing key gives 0, but
        // the stage still runs one step and shows 1.
        wertnamen=Math.round(pref.getFloat("NAMEN", 0));
        wertalter=Math.round(pref.getFloat("ALTER", 0));
        wertsternzeichen=Math.round(pref.getFloat("STERNZ", 0));
        endergebnis=pref.getInt("ERG", 0);
        sternzvorhanden=pref.getBoolean("STERNZVORHANDEN", false);
        
	}
	
	public Runnable runNamen=new Runnable() {
		
		@Override
		public void run() {
			// A new player starts from the beginning here; later stages rewind explicitly because
			// this stage leaves the sound paused mid-way.
			if (!mpSpannung.isPlaying()) {mpSpannung.start();}
			
			// The counter is raised before it is displayed, so the first value shown is 1 and
			// every stage runs at least one step.
			nz++;
			
			pbNamen.setProgress(nz);
			tvErgNamen.setText(String.valueOf(nz));
			
			// With wertnamen 3 the bar shows 1, 2, 3 and then stops at 3.
			if (nz<wertnamen) {hNamen.postDelayed(this, balkentempo);}
			else {
				mpSpannung.pause();
				hAlter.postDelayed(runAlter, 2000);
			}
			
		}
		
	};
	
	public Runnable runAlter=new Runnable() {
		
		@Override
		public void run() {
			if (!mpSpannung.isPlaying()) {
				mpSpannung.seekTo(0);
				mpSpannung.start();
			}
			
			az++;
			
			pbAlter.setProgress(az);
			tvErgAlter.setText(String.valueOf(az));
			
			if (az<wertalter) {hAlter.postDelayed(this, balkentempo);}
			else {
				// The star-sign stage runs only when the stored flag is true; otherwise the result
				// is shown here.
				if (sternzvorhanden) {
					mpSpannung.pause();
					hSternz.postDelayed(runSternz, 2000);
					}
				else {
					// The total comes straight from the stored "ERG" value; the three bars only
					// animate toward their own values.
					tvGesamtergebnis.setText(String.valueOf(endergebnis)+" %");
					mpSpannung.pause();
					mpSpannung.seekTo(0);
					btnShoot.setVisibility(View.VISIBLE);
					btnBack.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
	};
	
	public Runnable runSternz=new Runnable() {
		
		@Override
		public void run() {
			if (!mpSpannung.isPlaying()) {
				mpSpannung.seekTo(0);
				mpSpannung.start();
			}
			
			sz++;
			
			pbSternzeichen.setProgress(sz);
			tvErgSternzeichen.setText(String.valueOf(sz));
			
			if (sz<wertsternzeichen) {hSternz.postDelayed(this, balkentempo);}
			else {
				// Same finish as the no-star-sign branch in runAlter: show the total, rewind the
				// sound and reveal both buttons.
				tvGesamtergebnis.setText(String.valueOf(endergebnis)+" %");
				mpSpannung.pause();
				mpSpannung.seekTo(0);
				btnShoot.setVisibility(View.VISIBLE);
				btnBack.setVisibility(View.VISIBLE);
			}
			
		}
		
	};
	
	public void goEndergebnis() {
		Intent intent = new Intent(this, EndergebnisActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so pressing back from the next screen does not replay the
		// counting.
		finish();
	}
	
	public void goShoot() {
		Intent intent = new Intent(this, ShootActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void goBack(View v) {
		goEndergebnis();
	}
	
	public void goShooting(View v) {
		// When the ad is shown, navigation waits for onAdClosed; otherwise the game opens at once.
		if (adIsLoaded) {
			interstitial.show();
		}
		else {
			goShoot();
		}
	}
	
	/**
	 * Looks up the labels and buttons and gives each the loaded font; typeface must already be
	 * set.
	 */
	public void setViews() {
		tvAnalyseNamen=(TextView)findViewById(R.id.tvAnalyseNamen);
		tvAnalyseNamen.setTypeface(typeface);
		tvAnalyseAlter=(TextView)findViewById(R.id.tvAnalyseAlter);
		tvAnalyseAlter.setTypeface(typeface);
		tvAnalyseSternzeichen=(TextView)findViewById(R.id.tvAnalyseSternzeichen);
		tvAnalyseSternzeichen.setTypeface(typeface);
		tvErgNamen=(TextView)findViewById(R.id.tvErgNamen);
		tvErgNamen.setTypeface(typeface);
		tvErgAlter=(TextView)findViewById(R.id.tvErgAlter);
		tvErgAlter.setTypeface(typeface);
		tvErgSternzeichen=(TextView)findViewById(R.id.tvErgSternzeichen);
		tvErgSternzeichen.setTypeface(typeface);
		tvErgebnis=(TextView)findViewById(R.id.tvErgRechnung);
		tvErgebnis.setTypeface(typeface);
		tvGesamtergebnis=(TextView)findViewById(R.id.tvErgEintrag);
		tvGesamtergebnis.setTypeface(typeface);
		btnBack=(Button)findViewById(R.id.btnFertig);
		btnBack.setTypeface(typeface);
		btnShoot=(Button)findViewById(R.id.btnHelpAmor);
		btnShoot.setTypeface(typeface);
	}
	
}
