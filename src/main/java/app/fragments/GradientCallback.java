package app.fragments;

import android.graphics.drawable.GradientDrawable;

/**
 * One call carries a whole gradient setup; the colors arrive as strings rather than parsed ints.
 */
public interface GradientCallback {
    void applyGradient(final String startColor, final String centerColor, final String endColor, final GradientDrawable.Orientation orientation,
                       final int[] angles, final String gradientType, final int radius, final String adapterStyle, boolean isBlurLayerVisible);
}
