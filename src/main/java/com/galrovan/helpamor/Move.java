/*
 * Animates an ImageView endlessly up and down. Callers set the speed, size, x position, start y
 * and end y through the setters, then call start. start places the view at that x with top margin
 * 0 and runs a reversing translationY animation between the two y values. An update listener keeps
 * objPosY equal to the current translation, so getPosY reports the live position. killAnimation
 * may only follow start, because it uses the animators that start creates.
 */
package com.galrovan.helpamor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;


public class Move extends Activity {

	public ImageView obj;
	private ObjectAnimator translateYAnimation;

	public AnimatorSet asetDown, asetUp;

	private int tempo, objBreite, objHoehe;

	private int objPosX, objPosY, endPosY;

	public Move(ImageView iv) {

		this.obj = iv;
	}

	public void setSpeed(int speed) {
		tempo = speed;
	}

	public void setObjHoehe(int oh) {
		objHoehe = oh;
	}

	public void setObjBreite(int ob) {
		objBreite = ob;
	}

	public void setYPos(int ypos) {
		objPosY = ypos;
	}

	public void setXPos(int xpos) {
		objPosX = xpos;
	}

	public void setEndPos(int endpos) {
		endPosY = endpos;
	}

	public void killAnimation() {
		translateYAnimation.removeAllListeners();
		translateYAnimation.removeAllUpdateListeners();
		asetDown.cancel();
	}

	public int getPosY() {
		return objPosY;
	}

	public int getPosX() {
		return objPosX;
	}

	public void start() {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				objBreite, objHoehe);


		// Hidden while its layout params change, then shown again.
		obj.setVisibility(View.INVISIBLE);

		layoutParams.leftMargin = objPosX;

		layoutParams.topMargin = 0;

		obj.setLayoutParams(layoutParams);

		obj.requestLayout();


		obj.setVisibility(View.VISIBLE);


		// Move endlessly back and forth between start and end position
		translateYAnimation = ObjectAnimator.ofFloat(obj, "translationY",
				objPosY, endPosY);
		translateYAnimation.setRepeatCount(ValueAnimator.INFINITE);
		// tempo is the duration of one leg in milliseconds; with REVERSE, each repeat runs back
		// the other way.
		translateYAnimation.setDuration(tempo);
		translateYAnimation.setRepeatMode(ValueAnimator.REVERSE);

		asetDown = new AnimatorSet();
		asetDown.play(translateYAnimation);
		asetDown.start();

		translateYAnimation
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {

						// This overwrites the start y, so a later start begins from wherever the
						// view last was.
						objPosY = Math.round((Float) animation
								.getAnimatedValue());

					}

				});

	}

}
