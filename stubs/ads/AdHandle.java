// Stand-in for the ad service's banner handle: no ad network is reached, the banner is an empty view.
package ads;

import android.view.View;
import android.view.ViewGroup;

public class AdHandle {
    private final ViewGroup container;
    private final View banner;

    AdHandle(ViewGroup container, View banner) {
        this.container = container;
        this.banner = banner;
    }

    public void pause() {
        banner.setActivated(false);
    }

    public void resume() {
        banner.setActivated(true);
    }

    public void destroy() {
        container.removeView(banner);
    }

    /** Removes the banner and hides its container, as for a user who pays for no ads. */
    public void remove() {
        destroy();
        container.setVisibility(View.GONE);
    }
}
