package callbacks;

/**
 * Called once sharing may go on (after the interstitial).
 */
public interface ShareListener {
    void onShareGranted();
}
