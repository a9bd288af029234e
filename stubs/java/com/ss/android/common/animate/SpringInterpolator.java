// Stand-in for the common SDK's spring interpolator (com.ss.android.common.animate.SpringInterpolator),
// with the constructor its caller uses: a damped spring that overshoots 1 and settles there; the factor is
// the period of the swing (a smaller factor swings faster).
package com.ss.android.common.animate;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private final float factor;

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
