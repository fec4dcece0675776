/*
 * Opens ShareImageActivity directly, with a saved poster's file URI as data and a "way" extra
 * naming the screen it came from. It checks the share chooser, the saved dialog shown when the
 * screen comes from the editor, the rating panel, the home button and the case with no image. The
 * rating panel's outcome outlives the activity: after the feedback mail returns, a freshly opened
 * screen hides the panel too.
 */
package com.dalsarix.postermaker.main;

import static com.dalsarix.postermaker.TestImages.savedPoster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsarix.postermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    /**
     * Each call writes shared.png again and starts a new activity, so one test may open the screen
     * twice.
     */
    private ShareImageActivity open(String way) throws Exception {
        Uri uri = Uri.fromFile(savedPoster("shared.png", Color.MAGENTA, 1_000_000L));
        Intent intent = new Intent().setData(uri).putExtra("way", way);
        return Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
    }

    @Test
    public void sharesTheImageThroughTheChooser() throws Exception {
        ShareImageActivity activity = open("Gallery");
        // Opened from "Gallery", no dialog is shown at start, unlike the "PosterActivity" case
        // below.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT; the stream is checked only by
        // the end of its path, not as a whole URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("shared.png"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.sharetext1)));
    }

    @Test
    public void fromTheEditorTheSavedDialogShows() throws Exception {
        open("PosterActivity");
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.header);
        assertEquals("Poster saved", header.getText().toString());
    }

    @Test
    public void aRatingTabAsksForFeedbackAndThenShowsMoreApps() throws Exception {
        ShareImageActivity activity = open("Gallery");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_helpFeedback).getVisibility());
        activity.findViewById(R.id.lay_bad_Hide).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_UseBad).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_UseGood).getVisibility());
        // Picking the bad rating shows the bad-rating panel, hides the good one and turns txt_b
        // green1.
        assertEquals(ContextCompat.getColor(activity, R.color.green1), ((TextView) activity.findViewById(R.id.txt_b)).getCurrentTextColor());

        activity.findViewById(R.id.lay_TabBad).performClick();
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        // The mail is started for request 2299; its result, even with null data, hides the
        // feedback panel and shows moreAppAdrel.
        assertEquals(2299, mail.requestCode);
        assertEquals("mailto", mail.intent.getData().getScheme());
        shadowOf(activity).receiveResult(mail.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_helpFeedback).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppAdrel).getVisibility());

        ShareImageActivity again = open("Gallery");
        // A new instance hides the panel at once, so the choice is kept outside the activity.
        assertEquals(View.GONE, again.findViewById(R.id.lay_helpFeedback).getVisibility());
    }

    @Test
    public void excellentOpensTheStorePage() throws Exception {
        ShareImageActivity activity = open("Gallery");
        // The rating is picked first, and then its tab sends the user on.
        activity.findViewById(R.id.lay_excellent).performClick();
        activity.findViewById(R.id.lay_TabExcelent).performClick();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2299, store.requestCode);
        // The store link is checked only for containing the app's package name.
        assertTrue(store.intent.getData().toString().contains("com.dalsarix.postermaker"));
    }

    @Test
    public void homeClearsBackToMainActivity() throws Exception {
        ShareImageActivity activity = open("Gallery");
        activity.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals compares the whole flag set, so adding any other flag fails this test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnImageItToastsAndFinishes() {
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class, new Intent()).setup().get();
        // With no data URI, the screen shows the picUpImg toast and finishes at once.
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
