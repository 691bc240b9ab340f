// Stand-in for MPAndroidChart 3.0's Easing (library not served here): the easing curves of chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInQuart;

        /** Maps the elapsed share of an animation (0..1) to the share drawn. */
        public float getInterpolation(float input) {
            return this == EaseInQuart ? input * input * input * input : input;
        }
    }
}
