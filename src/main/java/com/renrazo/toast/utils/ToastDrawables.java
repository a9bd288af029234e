/*
 * Creates toast background drawables and button selectors from a Style's frame code and the
 * platform version. createFrameDrawable maps frame 1 to a 4 dp rounded rectangle, 2 to a 24 dp
 * pill and 3 to a plain color fill. For any other value it picks a shape by SDK level and writes
 * that code back into the style, so later calls with the same Style reuse it.
 */
package com.renrazo.toast.utils;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;

import com.renrazo.toast.R;
import com.renrazo.toast.Style;

public class ToastDrawables {

	private static ColorDrawable createSolidDrawable(int color) {
		return new ColorDrawable(color);
	}

	/**
	 * Ids 1, 2 and 3 each select their own selector; any other id falls back to the standard one,
	 * the same as 1.
	 */
	public static int getButtonSelectorRes(int animationId) {
		switch (animationId) {
			case 1:
				return R.drawable.toast_selector_button_standard;
			case 2:
				return R.drawable.toast_selector_button_kitkat;
			case 3:
				return R.drawable.toast_selector_button_lollipop;
			default:
				return R.drawable.toast_selector_button_standard;
		}
	}

	/**
	 * Converts using the system display metrics rather than a context's, and rounds the result: 24
	 * dp at density 2.0 gives 48 px.
	 */
	public static int dipToPx(int dip) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (dip), Resources.getSystem().getDisplayMetrics()));
	}

	private static GradientDrawable createPillDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dipToPx(24));
		drawable.setColor(color);
		return drawable;
	}

	private static GradientDrawable createSmallRoundedDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dipToPx(4));
		drawable.setColor(color);
		return drawable;
	}

	public static Drawable createFrameDrawable(Style style, int color) {
		// A frame above 3 passes this check but matches no branch. It falls through and is
		// overwritten below, the same as 0 or a negative value.
		if (style.frame > 0) {
			if (style.frame == 1)
				return createSmallRoundedDrawable(color);
			else if (style.frame == 2)
				return createPillDrawable(color);
			else if (style.frame == 3)
				return createSolidDrawable(color);
		}

		// No explicit frame: pick one by platform version and remember it
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			style.frame = 3;
			return createSolidDrawable(color);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			style.frame = 2;
			return createPillDrawable(color);
		} else {
			style.frame = 1;
			return createSmallRoundedDrawable(color);
		}
	}

}
