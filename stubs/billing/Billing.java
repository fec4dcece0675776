// Stand-in for the app store's billing service: every user is unpaid and a purchase never goes
// through. Only a test's own call to setPurchasedForTests changes that.
package billing;

import android.app.Activity;

public class Billing {
    private static boolean purchased = false;

    public static boolean isPurchased() {
        return purchased;
    }

    /** Asks the store to sell the premium pack; the stand-in always answers unpaid. */
    public static boolean purchase(Activity activity) {
        return purchased;
    }

    public static void setPurchasedForTests(boolean value) {
        purchased = value;
    }
}
