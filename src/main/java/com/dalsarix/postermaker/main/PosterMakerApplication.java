/*
 * Creates the ad manager when the process starts and tells it whether the premium pack is bought;
 * isPremium asks Billing on each call rather than keeping a copy.
 */
package com.dalsarix.postermaker.main;

import android.app.Application;

import ads.AdManager;
import billing.Billing;

public class PosterMakerApplication extends Application {

    public AdManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        adManager = new AdManager(this);
        adManager.setPremium(isPremium());
    }

    /** True once the premium pack is bought. */
    public boolean isPremium() {
        return Billing.isPurchased();
    }
}
