/*
 * Moves the layer by the finger's raw screen movement between touch events, unless locked.
 */
package textsticker;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layer on the poster that follows a drag unless locked.
 */
public abstract class DraggableLayer extends FrameLayout {

    public boolean locked = false;
    private float lastX, lastY;

    protected DraggableLayer(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked leaves the touch unconsumed, so the layer stays where it
        // is.
        if (locked) return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        // Every event, the down included, records the raw position, so the first move measures
        // from the touch-down point; raw coordinates keep the step unaffected by the layer's own
        // shift.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
