package imagesticker;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import image.ImageLayer;

/**
 * An image layer on the poster: children are its frame (0) and its image (1), a packaged drawable.
 * It follows a drag unless locked.
 */
public class ImageStickerView extends FrameLayout {

    public boolean locked = false;
    private final String resName;
    private float lastX, lastY;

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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
