package imagesticker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import image.ImageLayer;
import textsticker.DraggableLayer;

/**
 * An image layer on the poster: children are its frame (0) and its image (1), a packaged drawable.
 */
public class ImageStickerView extends DraggableLayer {

    private final String resName;

    public ImageStickerView(Context context, String resName) {
        super(context);
        this.resName = resName;
        View frame = new View(context);
        frame.setBackgroundColor(Color.argb(40, 0, 0, 0));
        addView(frame);
        ImageView image = new ImageView(context);
        image.setImageResource(getResources().getIdentifier(resName, "drawable", context.getPackageName()));
        addView(image);
    }

    /** Returns the new state, which the caller stores in locked. */
    public boolean setLocked(boolean locked) {
        getChildAt(0).setVisibility(locked ? INVISIBLE : VISIBLE);
        return locked;
    }

    /** The layer in poster units, where one unit is scale pixels on screen. */
    public ImageLayer getImageInfo(float scale) {
        return new ImageLayer(resName, "", getX() / scale, getY() / scale, getWidth() / scale, getHeight() / scale, getRotation());
    }
}
