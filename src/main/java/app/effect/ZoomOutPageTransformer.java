/*
 * Page transformer that shrinks and fades pages as they move off center; only pages at positions
 * -1 to 1 are changed, and pages outside keep the values last set.
 */
package app.effect;

import android.view.View;

public class ZoomOutPageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View page, float position) {
        if (position >= -1 && position <= 1) {
            int pageHeight = page.getHeight();
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = page.getWidth() * (1 - scaleFactor) / 2;
            page.setPivotY(0.5f * pageHeight);
            if (position < 0) {
                // Shifts the shrunken page back toward center by the horizontal gap minus half the
                // vertical one; the sign flips for pages right of center.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // Scale the view between 85 and 100% for size: MIN_SCALE .. 1.0
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Fade the view between 50 and 100% for alpha: MIN_ALPHA .. 1.0
            float alphaFactor = (MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            page.setAlpha(alphaFactor);
        }
    }

}
