/*
 * Moves an image view along one horizontal flight. The caller sets the size, start and end x, a y
 * value and a duration through the setters, then calls start. start pins the view to the top-left
 * of its RelativeLayout and animates translationX. An update listener keeps objPosX at the current
 * animated value, so getPosX reports the live position while the view moves.
 */
package com.galrovan.helpamor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Shoot extends Activity {
	/**
	 * Duration in milliseconds; it defaults to 0 unless setSpeed is called before start.
	 */
	private int tempo;
	public ImageView obj;
	private int objPosX;
	/**
	 * Only stored and returned by getPosY; start never uses it to place the view.
	 */
	private int objPosY;
	private int objBreite;
	private int objHoehe;
	private int endPosX;
	private ObjectAnimator translateXAnimation;
	public AnimatorSet asetDown;
	

	
	public Shoot(ImageView iv) {
		obj=iv;
	}
	
	public void setSpeed(int speed) {
		tempo=speed;
	}
	public void setObjHoehe(int oh) {
		objHoehe=oh;
	}
	public void setObjBreite(int ob) {
		objBreite=ob;
	}
	public void setYPos(int ypos) {
		objPosY=ypos;
	}
	public void setXPos(int xpos) {
		objPosX=xpos;
	}
	public void setEndPos(int endpos) {
		endPosX=endpos;
	}
	/**
	 * Needs start to have run first, because both animators are created there. Listeners are
	 * removed before cancelling so that objPosX freezes at its last value.
	 */
	public void killAnimation() {
		translateXAnimation.removeAllListeners();
		translateXAnimation.removeAllUpdateListeners();
		asetDown.cancel();
	}
	
	public int getPosY() {
		return objPosY;
	}
	public int getPosX() {
		return objPosX;
	}
	
	public void start() {
		// Zero margins put the view at the top-left; all movement comes from translationX.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(objBreite, objHoehe);
		obj.setVisibility(View.INVISIBLE);
		layoutParams.leftMargin=0;
		layoutParams.topMargin=0;
		obj.setLayoutParams(layoutParams);
		obj.requestLayout();
		obj.setVisibility(View.VISIBLE);

		
		// Animates from objPosX to endPosX, for example from 201 to 935 over 1000 ms.
		translateXAnimation = ObjectAnimator.ofFloat(obj, "translationX", objPosX, endPosX);
		
		translateXAnimation.setRepeatCount(0);
		
		translateXAnimation.setDuration(tempo);

		asetDown = new AnimatorSet();
		asetDown.play(translateXAnimation);
		asetDown.start();

		// The listener runs on each frame and rounds the float, so getPosX lags the drawn position
		// by at most one frame.
		translateXAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
			objPosX=Math.round((Float)animation.getAnimatedValue());
			}
			});
		
	}
	
}
