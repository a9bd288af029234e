/*
 * Builds the property animators that play a toast view in and out, choosing the motion from the
 * record's animation type. Type 2 adds a horizontal slide to the fade, type 3 a scale from zero
 * and type 4 a rise from below. Type 1 and any unknown value only fade. Every animator targets
 * record.getView() and runs for 250 ms. getAnimationStyle maps the same type numbers to framework
 * window animation styles.
 */
package com.renrazo.toast.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.renrazo.toast.ToastRecord;

public class ToastAnimators {

	public static Animator createShowAnimator(ToastRecord record) {
		// Every case includes this alpha holder, so each variant also fades in.
		PropertyValuesHolder show = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

		switch (record.getAnimationType()) {
			case 1:
			default:
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), show)
						.setDuration(250);
			case 2: {
				// The view enters from 500 px left of its laid-out position.
				PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX", -500f, 0f);
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), tx, show)
						.setDuration(250);
			}
			case 3: {
				PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
				PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), sx, sy, show)
						.setDuration(250);
			}

			case 4: {
				// Positive translationY is downward, so the view starts 250 px below its resting
				// place and rises into it.
				PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY", 250f, 0f);
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), ty, show)
						.setDuration(250);
			}
		}
	}

	public static Animator createHideAnimator(ToastRecord record) {
		PropertyValuesHolder hide = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

		switch (record.getAnimationType()) {
			case 1:
			default:
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), hide)
						.setDuration(250);
			case 2: {
				// The view leaves toward the right, the opposite side from where type 2 entered,
				// so the toast appears to cross the screen.
				PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX", 0f, 500f);
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), tx, hide)
						.setDuration(250);
			}
			case 3: {
				PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
				PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), sx, sy, hide)
						.setDuration(250);
			}

			case 4: {
				PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY", 0f, 250f);
				return ObjectAnimator.ofPropertyValuesHolder(record.getView(), ty, hide)
						.setDuration(250);
			}
		}
	}

	/**
	 * Maps type 2, 3 and 4 to framework window animation styles; type 1 and any unknown value get
	 * the toast style.
	 */
	public static int getAnimationStyle(int animationType) {
		switch (animationType) {
			case 2:
				return android.R.style.Animation_Translucent;
			case 3:
				return android.R.style.Animation_Dialog;
			case 4:
				return android.R.style.Animation_InputMethod;
			default:
				return android.R.style.Animation_Toast;
		}
	}

}
