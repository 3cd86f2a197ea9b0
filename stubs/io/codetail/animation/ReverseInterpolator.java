// Stand-in for CircularReveal: plays an animation backwards.
package io.codetail.animation;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return Math.abs(input - 1f);
    }
}
