package com.ralrinix.sharedparking.util;

import android.view.animation.Interpolator;

/**
 * The map pin's drop: it overshoots its rest position and settles there in a few shrinking
 * swings.
 */
public class MarkerInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * Math.PI * 2.5) * Math.exp(-5 * input));
    }
}
