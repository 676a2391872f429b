// Stand-in for MPAndroidChart's Easing (not served here): only the easing option the app names.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
