// Stand-in for the ad service: banners are empty views, the interstitial shows no ad and hands on
// at once, and the rewarded video reports "not rewarded" unless a test sets rewardForTests.
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import callbacks.ShareListener;

public class AdManager {
    /** Only a test's own call sets this; the app never does. */
    public static boolean rewardForTests = false;
    private final Context context;
    private boolean premium;

    public interface RewardListener {
        void onRewardResult(boolean rewarded);
    }

    public AdManager(Context context) {
        this.context = context;
    }

    public AdHandle createBanner(ViewGroup container) {
        View banner = new View(context);
        if (container != null && premium) {
            container.setVisibility(View.GONE);
        }
        if (container != null) {
            container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        return new AdHandle(container, banner);
    }

    public void showInterstitial(Activity activity, ShareListener listener) {
        listener.onShareGranted();
    }

    /** Shows no apps: the panel keeps its background colour only. */
    public void showMoreApps(Activity activity, ViewGroup container, AdConfig.AdConfigBuilder config) {
        container.setBackgroundColor(config.backgroundColor);
    }

    public void showRewardedVideo(Activity activity, RewardListener listener) {
        listener.onRewardResult(rewardForTests);
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
