package app.fragments;

import android.graphics.drawable.GradientDrawable;

/**
 * One call carries a whole background pick: its name, profile and colour, or its gradient setup.
 */
public interface GradientCallback {
    void applyGradient(final String name, final String profile, final String color, final GradientDrawable.Orientation orientation,
                       final int[] colors, final String gradientType, final int radius, final String downloadUrl, boolean needsReward);
}
