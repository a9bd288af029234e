/*
 * Walks a view tree depth first, reloading the background, image source and text color of each
 * tagged view from the given Resources so they pick up the current night configuration. A view
 * whose exact class appears in NOT_APPLY_VIEW_CLASSES is skipped. Any ViewGroup's children are
 * visited whether or not the group itself is tagged.
 */
package com.ss.android.night;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

class ViewApplier {

    private static final Class[] NOT_APPLY_VIEW_CLASSES = new Class[]{
            ViewStub.class
    };

    private static boolean needApply(View view) {
        Class clazz = view.getClass();
        for (Class cls : NOT_APPLY_VIEW_CLASSES) {
            // Compares classes exactly, so subclasses of a listed class are still applied.
            if (cls.equals(clazz)) {
                return false;
            }
        }
        return true;
    }

    public static void apply(View view, Resources res) {
        NightModeAttributeSet nightModeAttributeSet = (NightModeAttributeSet)
                view.getTag(R.id.TagNightModeAttributeSet);
        if (nightModeAttributeSet != null && needApply(view)) {
            applySingle(view, nightModeAttributeSet, res);
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            apply(((ViewGroup) view).getChildAt(i), res);
        }
    }

    private static Drawable getDrawable(Resources resources, int resId, Resources.Theme theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the view's theme is passed so that theme attributes inside the
            // drawable resolve.
            return resources.getDrawable(resId, theme);
        } else {
            return resources.getDrawable(resId);
        }
    }

    private static void applySingle(View view, NightModeAttributeSet nightModeAttributeSet, Resources res) {
        if (nightModeAttributeSet.mBackground != 0) {
            Drawable drawable = getDrawable(
                    res,
                    nightModeAttributeSet.mBackground,
                    view.getContext().getTheme()
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
        // A zero id means the attribute was not set. src applies only to ImageViews and is loaded
        // through the view's own context. Text color applies only to TextViews and is read with
        // res.getColor.
        if (nightModeAttributeSet.mSrc != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageResource(nightModeAttributeSet.mSrc);
        }
        if (nightModeAttributeSet.mTextColor != 0 && view instanceof TextView) {
            ((TextView) view).setTextColor(res.getColor(nightModeAttributeSet.mTextColor));
        }
    }


}
