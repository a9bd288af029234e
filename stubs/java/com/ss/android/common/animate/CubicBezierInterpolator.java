// Stand-in for the common SDK's cubic Bezier interpolator (com.ss.android.common.animate): a timing
// curve through the control points (x1, y1) and (x2, y2), handed on to AndroidX's PathInterpolatorCompat.
// The SDK's numbered presets are not known here (the project names only their numbers), so every preset
// number takes the Material standard curve (0.4, 0, 0.2, 1).
package com.ss.android.common.animate;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class CubicBezierInterpolator implements Interpolator {
    private final Interpolator curve;

    public CubicBezierInterpolator(int preset) {
        this(0.4f, 0.0f, 0.2f, 1.0f);
    }

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        curve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
