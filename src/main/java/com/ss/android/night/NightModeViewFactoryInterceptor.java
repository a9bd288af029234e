/*
 * Reads the background, src and textColor attributes of a newly created view. When any of them
 * references a resource, it tags the view with a NightModeAttributeSet so ViewApplier can reapply
 * them later. One TypedValue and one Builder are reused across calls, so calls must not overlap.
 */
package com.ss.android.night;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class NightModeViewFactoryInterceptor {
    private TypedValue mValue = new TypedValue();
    private NightModeAttributeSet.Builder mBuilder = new NightModeAttributeSet.Builder();

    public void onViewCreated(View view, AttributeSet attrs) {
        mBuilder.reset();
        TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                R.styleable.NightMode);
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            // A literal value such as a hex color has resourceId 0 and therefore leaves its
            // builder field unset.
            if (!a.getValue(index, mValue)) {
                continue;
            }
            if (index == R.styleable.NightMode_android_background) {
                mBuilder.setBackground(mValue.resourceId);
            } else if (index == R.styleable.NightMode_android_src) {
                mBuilder.setSrc(mValue.resourceId);
            } else if (index == R.styleable.NightMode_android_textColor) {
                mBuilder.setTextColor(mValue.resourceId);
            }
        }
        if (!mBuilder.isEmpty()) {
            view.setTag(R.id.TagNightModeAttributeSet, mBuilder.build());
        }
        a.recycle();
    }
}
