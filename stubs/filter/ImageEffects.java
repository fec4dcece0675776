// Stand-in for the GPU image-filter renderer: applies its zoom blur in software, by blending
// copies of the bitmap scaled up about its centre.
package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.layer.EffectOptions;

public class ImageEffects {
    private EffectOptions options = new EffectOptions();
    private float amount;

    public ImageEffects(Context context) {
    }

    public void setOptions(EffectOptions options) {
        this.options = options;
    }

    /** Takes up the options as they are now. */
    public void requestRender() {
        amount = options.getAmount();
    }

    public Bitmap getFilteredBitmap(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int steps = 8;
        for (int i = 1; i <= steps; i++) {
            float scale = 1 + amount * 0.02f * i;
            // Each copy is blended in with weight 1 / (i + 1), which keeps a running average.
            paint.setAlpha(255 / (i + 1));
            canvas.save();
            canvas.scale(scale, scale, source.getWidth() / 2f, source.getHeight() / 2f);
            canvas.drawBitmap(source, 0, 0, paint);
            canvas.restore();
        }
        return result;
    }
}
