/*
 * Converts density-independent pixels to screen pixels using the context's display metrics, and
 * wraps a string resource in a span that sets the whole text in a given typeface.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * The result is dp times the display density, so 8 dp on a density-2 screen gives 16 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The string resource, set in the typeface. */
    public static CharSequence getTypefacedText(Context context, Typeface typeface, int resId) {
        SpannableString text = new SpannableString(context.getString(resId));
        text.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
