/*
 * Offers two ways to unlock: a watch-video button, shown only when the caller sets
 * showRewardVideoDialog, and a buy button. Both end through finishWith, which always returns
 * RESULT_OK and echoes the caller's rewardVideoDialogType, so the caller tells outcomes apart by
 * isGetRewarded alone. Back finishes without setting a result.
 */
package com.dalsarix.postermaker.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsarix.postermaker.R;

import billing.Billing;

/**
 * Unlocks a locked item: buy the premium pack, or watch a rewarded video for this one item.
 * Returns RESULT_OK with the item's rewardVideoDialogType and isGetRewarded.
 */
public class PremiumActivity extends AppCompatActivity {

    public enum RewardDialogType { TEXTURE, BACKGROUND, RATIO }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        View watch = findViewById(R.id.btn_watch_video);
        watch.setVisibility(getIntent().getBooleanExtra("showRewardVideoDialog", false) ? View.VISIBLE : View.GONE);
        watch.setOnClickListener(v -> {
            PosterMakerApplication app = (PosterMakerApplication) getApplication();
            app.adManager.showRewardedVideo(this, rewarded -> {
                if (!rewarded) {
                    Toast.makeText(this, R.string.not_rewarded, Toast.LENGTH_SHORT).show();
                }
                // An unrewarded video still finishes the screen, with isGetRewarded false.
                finishWith(rewarded);
            });
        });
        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            if (!Billing.purchase(this)) {
                Toast.makeText(this, R.string.not_purchased, Toast.LENGTH_SHORT).show();
            }
            // The buy button ends the screen with isGetRewarded false whatever purchase returns.
            finishWith(false);
        });
        findViewById(R.id.btn_bck).setOnClickListener(v -> finish());
    }

    private void finishWith(boolean rewarded) {
        Intent data = new Intent();
        data.putExtra("rewardVideoDialogType", getIntent().getSerializableExtra("rewardVideoDialogType"));
        data.putExtra("isGetRewarded", rewarded);
        setResult(RESULT_OK, data);
        finish();
    }
}
