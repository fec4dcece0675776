/*
 * Shows the image passed as the launching Intent's data Uri in a zoomable view and lets the user
 * share it, go home, or open store pages. onCreate sets up ads, fonts and preference stores, calls
 * loadImage, then binds the three-way rating block. Sharing always enters through share(), which,
 * when a PosterMakerApplication is present, routes through its interstitial and ends in
 * onShareGranted. A "feedBack" flag in the MY_PREFS_NAME store, committed by any rating tab,
 * decides on each create whether the rating block or the more-apps panel is visible. Request code
 * 2299 marks returns from the feedback email or store page and swaps the same two panels.
 */
package com.dalsarix.postermaker.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dalsarix.postermaker.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.fragments.AssetLists;
import app.fragments.ErrorLogger;

import callbacks.ShareListener;

import ads.AdConfig;
import ads.AdHandle;

import app.effect.BitmapUtils;
import sharing.ShareContent;

public class ShareImageActivity extends Activity implements OnClickListener, ShareListener {

    private SubsamplingScaleImageView imageView;
    /**
     * Stays null until loadImage copies the Intent's data Uri; onShareGranted hands this Uri to
     * BitmapUtils.shareUri.
     */
    private Uri imageUri = null;
    /**
     * sharedPrefs and prefsEditor both open the MY_PREFS_NAME store, so the "feedBack" flag the
     * editor commits is what sharedPrefs reads on the next create.
     */
    SharedPreferences prefs, sharedPrefs, defaultPrefs;
    /**
     * source holds the "way" extra; the value "PosterActivity", compared ignoring case, makes
     * loadImage show the saved-image dialog.
     */
    String source, caption = "";
    SharedPreferences.Editor prefsEditor = null;
    LinearLayout helpFeedbackLayout, instructionsLayout;
    /**
     * The three rating arrays share one order: index 0 is bad, 1 good and 2 excellent, as filled
     * in onCreate.
     */
    View[] ratingIcons = new View[3];
    RelativeLayout[] ratingPanels = new RelativeLayout[3];
    TextView[] ratingLabels = new TextView[3];
    Typeface titleFont, bodyFont;
    /**
     * Stays null when the running Application is not a PosterMakerApplication; every ad and
     * premium call checks it first.
     */
    PosterMakerApplication app = null;
    /**
     * Banner handle; onResume sets it to null after removing the banner for premium users, so
     * pause and destroy then skip it.
     */
    private AdHandle adHandle = null;

    /**
     * With the application present, the share runs only after the interstitial, which calls back
     * into onShareGranted() as the ShareListener; otherwise it shares at once.
     */
    private void share() {
        if (app != null) app.adManager.showInterstitial(this, this); else onShareGranted();
    }

    private void sendFeedbackEmail() {
        // Subject and body go through Uri.encode so spaces and punctuation stay intact inside the
        // mailto query; the cc parameter is left empty.
        String feedMail = "mailto:" + getResources().getString(R.string.dev_mail) + "?cc=" + "" + "&subject=" + Uri.encode(getResources().getString(R.string.app_name) + " V1.2 49") + "&body=" + Uri.encode(getResources().getString(R.string.email_msg));
        Intent feedMsg = new Intent(Intent.ACTION_SENDTO);
        feedMsg.setData(Uri.parse(feedMail));
        try {
            // Request code 2299 matches onActivityResult, which hides the rating block once the
            // mail app returns.
            startActivityForResult(feedMsg, 2299);
        } catch (ActivityNotFoundException e) {
            new ErrorLogger().log(e, "Exception");
            Toast.makeText(this, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showSaveSuccessDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.save_success_dialog);
        ((TextView) dialog.findViewById(R.id.header)).setText(getString(R.string.image_saved));
        ((TextView) dialog.findViewById(R.id.txt_free)).setText(getString(R.string.saved) + " " + Environment.DIRECTORY_PICTURES + " -> Poster Maker");
        Button okButton = dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void loadImage() {
        // Without a data Uri there is nothing to show, so the activity toasts, finishes and
        // returns before any button gets a listener.
        if (getIntent() != null && getIntent().getData() != null) {
            imageUri = getIntent().getData();
            source = getIntent().getStringExtra("way");
        } else {
            Toast.makeText(this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView = findViewById(R.id.image);
        try {
            // An OutOfMemoryError here is logged and toasted and the activity finishes, but
            // execution still falls through to bind the buttons below, since there is no return.
            imageView.setImage(ImageSource.uri(imageUri));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            new ErrorLogger().log(e, "Exception");

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);

        // A missing "way" extra leaves source null, and the null check skips the dialog instead of
        // throwing.
        if (source != null && source.equalsIgnoreCase("PosterActivity"))
            showSaveSuccessDialog();
    }

    /**
     * Shows only the panel whose view id equals id and sets the rest to GONE; an id matching none
     * of the three hides them all.
     */
    public void selectUsePanel(int id) {
        for (int i = 0; i < ratingPanels.length; i++)
            if (ratingPanels[i].getId() == id)
                ratingPanels[i].setVisibility(View.VISIBLE);
            else ratingPanels[i].setVisibility(View.GONE);
    }

    /**
     * Colours the label whose view id equals id with green1 and every other label with black1, so
     * exactly one stands out when id matches.
     */
    public void highlightRatingLabel(int id) {
        for (int i = 0; i < ratingLabels.length; i++)
            if (ratingLabels[i].getId() == id)
                ratingLabels[i].setTextColor(ContextCompat.getColor(this, R.color.green1));
            else ratingLabels[i].setTextColor(ContextCompat.getColor(this, R.color.black1));
    }

    @Override
    public void onShareGranted() {
        String shareTitle = this.getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1);
        // The premium argument is false whenever app is null, so a missing PosterMakerApplication
        // shares as a non-premium user.
        BitmapUtils.shareUri(
                this,
                imageUri,
                getResources().getString(R.string.app_name),
                shareTitle,
                app != null && app.isPremium(),
                ShareContent.ShareContentKind.IMAGE,
                new ErrorLogger()
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The feedback email and the store page both use 2299, so returning from either hides the
        // rating block and reveals the more-apps panel, whatever resultCode is.
        if (requestCode == 2299) {
            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAdrel).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_home) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP returns to an existing MainActivity and drops the
            // activities above it instead of stacking a new copy; finish() then closes this
            // screen.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_share) {
            share();
        } else if (id == R.id.btn_more) {
            String url = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.dev_name);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.lay_TabBad) {
            // The flag is committed before the email is attempted, so the prompt stays dismissed
            // even if sending fails; commit writes synchronously.
            prefsEditor.putBoolean("feedBack", true);
            prefsEditor.commit();
            sendFeedbackEmail();
        } else if (id == R.id.lay_TabGood) {
            prefsEditor.putBoolean("feedBack", true);
            prefsEditor.commit();
            sendFeedbackEmail();
        } else if (id == R.id.lay_TabExcelent) {
            prefsEditor.putBoolean("feedBack", true);
            prefsEditor.commit();
            // Opens this app's own store listing with request code 2299, so coming back swaps the
            // rating block for the more-apps panel.
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivityForResult(i, 2299);
        } else if (id == R.id.lay_good_Hide || id == R.id.lay_good) {
            instructionsLayout.setVisibility(View.GONE);
            // Order follows ratingIcons: bad, good, excellent; only the chosen index gets the "_2"
            // drawable.
            ratingIcons[0].setBackgroundResource(R.drawable.bad);
            ratingIcons[1].setBackgroundResource(R.drawable.good_2);
            ratingIcons[2].setBackgroundResource(R.drawable.excellent);
            highlightRatingLabel(R.id.txt_g);//Highlight good
            selectUsePanel(R.id.lay_UseGood);
        } else if (id == R.id.lay_bad_Hide || id == R.id.lay_bad) {
            instructionsLayout.setVisibility(View.GONE);
            ratingIcons[0].setBackgroundResource(R.drawable.bad_2);
            ratingIcons[1].setBackgroundResource(R.drawable.good);
            ratingIcons[2].setBackgroundResource(R.drawable.excellent);
            highlightRatingLabel(R.id.txt_b);//Highlight bad
            selectUsePanel(R.id.lay_UseBad);
        } else if (id == R.id.lay_excellent_Hide || id == R.id.lay_excellent) {
            instructionsLayout.setVisibility(View.GONE);
            ratingIcons[0].setBackgroundResource(R.drawable.bad);
            ratingIcons[1].setBackgroundResource(R.drawable.good);
            ratingIcons[2].setBackgroundResource(R.drawable.excellent_2);
            highlightRatingLabel(R.id.txt_e);//Highlight excellent
            selectUsePanel(R.id.lay_UseExcellent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the flag as both value and mask turns on fullscreen without touching other
        // window flags.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_share_image);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final Application application = getApplication();
        // The cast runs only after the instanceof check, so app stays null for any other
        // Application type.
        if (application instanceof PosterMakerApplication) this.app = (PosterMakerApplication) application;
        if (app != null) {
            // The banner is created only with a PosterMakerApplication; its handle is kept for the
            // pause, resume and destroy calls.
            adHandle = this.app.adManager.createBanner(findViewById(R.id.ad_container));
        }
        if (app != null) {
            // The builder carries theme colours and asset font file names to showMoreApps, which
            // fills the moreAppAdrel view.
            AdConfig.AdConfigBuilder config = new AdConfig.AdConfigBuilder();
            config.themeColor = getResources().getColor(R.color.colorTheme);
            config.titleFontName = "impact.ttf";
            config.backgroundColor = getResources().getColor(R.color.colorback);
            config.bodyFontName = "VERDANA.ttf";

            app.adManager.showMoreApps(this, findViewById(R.id.moreAppAdrel), config);
        }
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        sharedPrefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        titleFont = AssetLists.getTitleTypeface(this);
        bodyFont = AssetLists.getBodyTypeface(this);
        prefs = getSharedPreferences("PosterMakerPref", MODE_PRIVATE);
        ((TextView) findViewById(R.id.txt_toolbar)).setTypeface(titleFont);
        // loadImage runs before the rating arrays are filled; it never reads them, so the order is
        // harmless.
        loadImage();
        findViewById(R.id.lay_good).setOnClickListener(this);
        findViewById(R.id.lay_bad).setOnClickListener(this);
        findViewById(R.id.lay_excellent).setOnClickListener(this);
        findViewById(R.id.lay_good_Hide).setOnClickListener(this);
        findViewById(R.id.lay_bad_Hide).setOnClickListener(this);
        findViewById(R.id.lay_excellent_Hide).setOnClickListener(this);
        ratingIcons[0] = findViewById(R.id.img_b);
        ratingIcons[1] = findViewById(R.id.img_g);
        ratingIcons[2] = findViewById(R.id.img_e);
        ratingLabels[0] = findViewById(R.id.txt_b);
        ratingLabels[1] = findViewById(R.id.txt_g);
        ratingLabels[2] = findViewById(R.id.txt_e);
        ratingPanels[0] = findViewById(R.id.lay_UseBad);
        ratingPanels[1] = findViewById(R.id.lay_UseGood);
        ratingPanels[2] = findViewById(R.id.lay_UseExcellent);

        findViewById(R.id.lay_TabBad).setOnClickListener(this);
        findViewById(R.id.lay_TabGood).setOnClickListener(this);
        findViewById(R.id.lay_TabExcelent).setOnClickListener(this);

        helpFeedbackLayout = findViewById(R.id.lay_helpFeedback);
        instructionsLayout = findViewById(R.id.lay_instructions);

        // A committed "feedBack" keeps the rating block hidden and the more-apps panel shown on
        // every later create.
        if (sharedPrefs.getBoolean("feedBack", false)) {
            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAdrel).setVisibility(View.VISIBLE);
        } else {
            helpFeedbackLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.moreAppAdrel).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.txt_helpTitle)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt_g)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt_b)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt_e)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt_g_h)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt_b_h)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt_e_h)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt1)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt2)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt3)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt4)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt5)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt6)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt7)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt8)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt9)).setTypeface(titleFont);
        ((TextView) findViewById(R.id.txt11)).setTypeface(titleFont);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is null when there was no PosterMakerApplication or after onResume removed
        // the banner for premium users.
        if (adHandle != null) {
            adHandle.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the AdView.
        if (adHandle != null) {
            adHandle.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Remove the AdView when ads are off, otherwise resume it.
        if (app != null && app.isPremium()) {
            if (adHandle != null) {
                adHandle.remove();
                adHandle = null;
            }

        } else if (adHandle != null) {

            adHandle.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
