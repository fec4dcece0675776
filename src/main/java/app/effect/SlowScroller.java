package app.effect;

import android.content.Context;
import android.widget.Scroller;

/**
 * Forces every scroll to last 800 ms, whatever duration the caller asks for.
 */
public class SlowScroller extends Scroller {

    private int duration = 800;

    public SlowScroller(Context context) {
        super(context);
    }

    /**
     * Both overloads are overridden, because the four-argument one would otherwise use Scroller's
     * default duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration and use ours
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration and use ours
        super.startScroll(startX, startY, dx, dy, duration);
    }

}
