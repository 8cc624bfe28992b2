/*
 * Runs a one-shot archery game and records whether the arrow hit. On the first focus change, after
 * layout is measured, it sizes the figures as fractions of the layout height and starts four
 * movers: cupid, arrow, name text and target. The text and target share a random speed. shootArrow
 * stops cupid and arrow, sends a Shoot along x and polls isCollision every 50 ms. A hit ends the
 * shot at once; otherwise the end of the shot sound ends it as a miss. shootFinished shows the
 * outcome, then runWait3sec saves "TREFFER" and opens the result screen.
 */
package com.galrovan.helpamor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

@SuppressLint("DefaultLocale")
public class ShootActivity extends Activity implements MediaPlayer.OnCompletionListener {
	/**
	 * Guards the setup so it runs only once, even though focus changes again later (for example
	 * while the toast shows). Measured sizes are available by this point.
	 */
	public boolean window=true;
	public boolean hit=false;
	public Typeface typeface;
	public Handler collisionHandler=new Handler();
	public Handler handlerHit=new Handler();
	public Move moveAmor, movePfeil, moveZiel;
	public Shoot shoot;
	public MoveText movetxt;
	public ImageView ivA, ivP, ivZ;
	public TextView tvAnimText, tvTreffer;
	public FrameLayout flContainer;
	public MediaPlayer mpShoot, mpDr;
	/**
	 * counter counts runHit's colour flashes; counter2 counts runWait3sec's one-second ticks.
	 */
	public int counter=0, counter2=0, breite, hoehe, amorhoehe, amorbreite, pfeilhoehe, pfeilbreite, texthoehe, textbreite, zielhoehe, zielbreite, endergebnis;
	public String loveName, duName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoot);
		typeface=Typeface.createFromAsset(getAssets(), "pinewood.ttf");
		
		mpShoot=MediaPlayer.create(this, R.raw.pfeil2);
		mpDr=MediaPlayer.create(this, R.raw.drdrdr);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		collisionHandler.removeCallbacksAndMessages(null);
		handlerHit.removeCallbacksAndMessages(null);
		mpShoot.release();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(window) {
			window=false;
			holeErgebnisse();
			RelativeLayout rlMain=(RelativeLayout)findViewById(R.id.rlGame);
			tvTreffer=(TextView)findViewById(R.id.tvTreffer);
			tvTreffer.setTypeface(typeface);
			tvAnimText=(TextView)findViewById(R.id.tvAnimName);
			// Uses the name holeErgebnisse just read; it is an empty string if none was stored.
			tvAnimText.setText(loveName.toUpperCase());
			tvAnimText.setTypeface(typeface);
			tvAnimText.setVisibility(View.INVISIBLE);
			ivA=(ImageView)findViewById(R.id.ivAmorShoot);
			ivA.setVisibility(View.INVISIBLE);

			ivP=(ImageView) findViewById(R.id.ivPfeilShoot);
			ivP.setVisibility(View.INVISIBLE);
			ivZ=(ImageView)findViewById(R.id.ivZiel);
			ivZ.setVisibility(View.INVISIBLE);
			breite=rlMain.getMeasuredWidth();
			hoehe=rlMain.getMeasuredHeight();
			// Integer division comes first, so the remainder is dropped: heights of 1000 and 1050
			// both give 10 × 24 = 240, and amorbreite is round(240 × 1.341) = 322.
			amorhoehe=(hoehe/100)*24;
			amorbreite=Math.round((amorhoehe*1.341f));
			// For a height of 1000: pfeilhoehe 90 and pfeilbreite round(145.35) = 145.
			pfeilhoehe=(hoehe/100)*9;
			pfeilbreite=Math.round((pfeilhoehe*1.615f));
			texthoehe=(hoehe/100)*15;
			// Text width follows cupid's width, not the layout width: 322 × 3.4 gives 1095.
			textbreite=Math.round((amorbreite*3.4f));
			zielhoehe=(hoehe/100)*23;
			// Target width derives from cupid's height: 240 × 0.97 gives 233.
			zielbreite=Math.round((amorhoehe*0.97f));
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(amorbreite, amorhoehe);
			layoutParams.leftMargin=0;
			layoutParams.topMargin=0;
			ivA.requestLayout();
			ivA.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(pfeilbreite, pfeilhoehe);
			// Places the arrow inside cupid's bounds: 322 / 1.6 gives 201 and 240 / 2.955 gives
			// 81.
			layoutParams2.leftMargin=Math.round(amorbreite/1.6f);
			layoutParams2.topMargin=Math.round(amorhoehe/2.955f);
			ivP.requestLayout();
			ivP.setLayoutParams(layoutParams2);
			flContainer=(FrameLayout)findViewById(R.id.containerShoot);

			start();
		}
	}

	
	public void start() {
		Toast.makeText(this, R.string.anleitung, Toast.LENGTH_LONG).show();
		Random rand=new Random();
		// nextInt(1101) yields 0 to 1100, so the speed is 1200 to 2300 ms; text and target use the
		// same value and stay in step.
		int zieltempo=rand.nextInt(1101)+1200;
		moveAmor=new Move(ivA);
		moveAmor.setObjBreite(amorbreite);
		moveAmor.setObjHoehe(amorhoehe);
		moveAmor.setXPos(0);
		moveAmor.setYPos(0);
		moveAmor.setEndPos(hoehe-amorhoehe);
		moveAmor.setSpeed(1000);
		moveAmor.start();
		movePfeil=new Move(ivP);
		movePfeil.setObjBreite(pfeilbreite);
		movePfeil.setObjHoehe(pfeilhoehe);
		movePfeil.setXPos(Math.round(amorbreite/1.6f));
		movePfeil.setYPos(Math.round(amorhoehe/3.9f));
		movePfeil.setEndPos(Math.round(hoehe-amorhoehe+(amorhoehe/2.955f)));
		movePfeil.setSpeed(1000);
		movePfeil.start();
		movetxt=new MoveText(tvAnimText);
		movetxt.setObjBreite(textbreite);
		movetxt.setObjHoehe(texthoehe);
		movetxt.setXPos(breite-textbreite);
		movetxt.setYPos(hoehe-texthoehe);
		movetxt.setEndPos(zielhoehe);
		movetxt.setSpeed(zieltempo);
		movetxt.start();
		moveZiel=new Move(ivZ);
		moveZiel.setObjBreite(zielbreite);
		moveZiel.setObjHoehe(zielhoehe);
		moveZiel.setXPos(breite-zielbreite);
		// Stacks the target directly above the text: 1000 − 150 − 230 = 620.
		moveZiel.setYPos(hoehe-texthoehe-zielhoehe);
		moveZiel.setEndPos(0);
		moveZiel.setSpeed(zieltempo);
		moveZiel.start();
		
	}

	public void shootArrow(View v) {
		// post queues the check until after this method returns, so shoot is already assigned when
		// isCollision first reads it.
		collisionHandler.post(runCheckCollision);
		// Removing the listeners allows only one shot per game.
		ivA.setOnClickListener(null);
		ivP.setOnClickListener(null);		
		moveAmor.killAnimation();
		movePfeil.killAnimation();
		shoot=new Shoot(ivP);
		shoot.setObjBreite(pfeilbreite);
		shoot.setObjHoehe(pfeilhoehe);
		shoot.setXPos(Math.round(amorbreite/1.6f));
		// The flight keeps the arrow's current y from movePfeil, and isCollision uses that fixed
		// value throughout.
		shoot.setYPos(movePfeil.getPosY());
		shoot.setEndPos(breite-pfeilbreite);
		shoot.setSpeed(1000);
		mpShoot.start();
		// When the sound finishes without a hit, onCompletion ends the shot as a miss.
		mpShoot.setOnCompletionListener(this);
		shoot.start();
	}
	
	private void holeErgebnisse() {
		SharedPreferences pref = getSharedPreferences("FORMATE", MODE_PRIVATE);
        endergebnis=pref.getInt("ERG", 0);
        duName=pref.getString("DUNAME", "");
        loveName=pref.getString("LOVENAME", "");
        
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops polling before judging the shot; hit is still false on this path unless a
		// collision already ended the game.
		collisionHandler.removeCallbacks(runCheckCollision);
		shootFinished();
	}

	
	/**
	 * The arrow tip is the right edge at half height; the target's left edge is taken at its
	 * horizontal midpoint. Example: tip 700 + 145 = 845 against 800 + 116.5 → 917 is no hit yet; a
	 * tip y of 145 inside 620 to 850 would fail the y test.
	 */
	public boolean isCollision() {
		boolean trefferX=false;
		boolean trefferY=false;
		boolean treffer=false;
		int pfeilspitzeX=shoot.getPosX()+pfeilbreite;
		int pfeilspitzeY=shoot.getPosY()+pfeilhoehe/2;
		int zielOben=moveZiel.getPosY();
		int zielUnten=moveZiel.getPosY()+zielhoehe;
		int zielLinks=Math.round(moveZiel.getPosX()+zielbreite*0.5f);
		if (pfeilspitzeX>=zielLinks) {
			trefferX=true;
		}
		
		// The non-short-circuit & gives the same result as && here, since both sides are plain
		// comparisons.
		if (pfeilspitzeY <= zielUnten & pfeilspitzeY>=zielOben) {
			trefferY=true;
		}
		
		if (trefferX & trefferY) {
			treffer=true;
		}
		
		return treffer;
	}
	
	public Runnable runCheckCollision=new Runnable() {

		@Override
		public void run() {

			if (isCollision()) {
				mpShoot.stop();
				mpDr.start();
				hit=true;
				shoot.killAnimation();
				moveZiel.killAnimation();
				movetxt.killAnimation();
				shootFinished();
				
			}
			
			// Re-polls every 50 ms until a hit; on a miss, onCompletion removes the pending check.
			if (!hit) {collisionHandler.postDelayed(this, 50);}
		}
		
	};
	
	/**
	 * counter2 starts at 0 and the first run raises it to 1; after further runs one second apart,
	 * the fourth run saves and leaves, about 3 s after the first. On a hit, the first run is
	 * delayed 5100 ms.
	 */
	public Runnable runWait3sec=new Runnable() {

		@Override
		public void run() {
			counter2++;
			
			if (counter2 < 4) {collisionHandler.postDelayed(this, 1000);}
			else {
				schreibeErgebnisse();
				goEndergebnis();
			}
			
		}
		
	};
	
	public void shootFinished(){
		if (hit==false) {
			moveZiel.killAnimation();
			movetxt.killAnimation();
			tvTreffer.setText(getString(R.string.daneben));
			counter2=0;
			collisionHandler.post(runWait3sec);
			
		}
		// Resets the flash count before runHit starts.
		counter=0;
		if (hit==true) {
			tvTreffer.setText(getString(R.string.treffer));
			handlerHit.post(runHit);
			// Clears the background drawable so the random colours show.
			flContainer.setBackgroundResource(0);
			counter2=0;
			collisionHandler.postDelayed(runWait3sec, 5100);
		}

	}
	
	public void restart(View v) {
		Intent intent = new Intent(this, ShootActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void goEndergebnis() {
		Intent intent = new Intent(this, EndergebnisActivity.class);
		startActivity(intent);
		finish();
	}
	
	public Runnable runHit=new Runnable() {
		
		@Override
		public void run() {
			final int zielfarbe_min=0;
			final int zielfarbe_max=255;
			
			Random rand=new Random();
			// nextInt(255) gives 0 to 254 per channel. 100 flashes at 50 ms last about 5 s,
			// finishing before the 5100 ms wait begins.
			int zielfarbeone=rand.nextInt(zielfarbe_max)+zielfarbe_min;
			rand=new Random();
			int zielfarbetwo=rand.nextInt(zielfarbe_max)+zielfarbe_min;
			rand=new Random();
			int zielfarbethree=rand.nextInt(zielfarbe_max)+zielfarbe_min;
			
			flContainer.setBackgroundColor(Color.argb(255, zielfarbeone, zielfarbetwo, zielfarbethree));
			
			counter++;
			if (counter < 100) {handlerHit.postDelayed(this, 50);}
			if (counter >= 100) {
				// After the last flash, the colour is cleared and the heart drawable is set as the
				// background.
				flContainer.setBackgroundColor(Color.argb(0, zielfarbeone, zielfarbetwo, zielfarbethree));
				flContainer.setBackgroundResource(R.drawable.herz);
			}
		}
	};
	
	private void schreibeErgebnisse() {
		SharedPreferences pref = getSharedPreferences("FORMATE", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("TREFFER", hit);
		// commit writes synchronously, so the value is stored before goEndergebnis starts the next
		// screen.
		editor.commit();
	}
}
