/*
 * Exercises SelectImageTwoActivity, which the home screen opens for a result with CREATE_REQUEST.
 * It finishes with RESULT_OK and extras describing the chosen background: a "profile" plus fields
 * such as resourceName, color, gradient data and ratio. openFromHome keeps the home activity, its
 * started intent and the controller in fields, so later steps can deliver the result back to home
 * or recreate the screen. Locked grid items go to PremiumActivity with request 1111 and are
 * replayed when its result allows it. Billing's purchased flag and CropActivity.sourceBitmap are
 * static, so unpaid() resets both after every test.
 */
package com.dalsarix.postermaker.main;

import static com.dalsarix.postermaker.TestImages.layOut;
import static com.dalsarix.postermaker.TestImages.waitFor;
import static com.dalsarix.postermaker.TestImages.writePng;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsarix.postermaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class SelectImageTwoActivityTest {

    /**
     * Without this reset, a test that sets the flag or leaves a cropped bitmap would change the
     * outcome of the tests that run after it in the same process.
     */
    @After
    public void unpaid() {
        Billing.setPurchasedForTests(false);
        CropActivity.sourceBitmap = null;
    }

    /**
     * Set by openFromHome and read later by the photo test, which passes the picker's result back
     * to home, and by the rotation test, which recreates the screen.
     */
    private MainActivity home;
    private ShadowActivity.IntentForResult started;
    private ActivityController<SelectImageTwoActivity> screen;

    private SelectImageTwoActivity openFromHome(Intent extras) {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_create).performClick();
        started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MainActivity.CREATE_REQUEST, started.requestCode);
        // The extras are merged into the intent home built, so the screen sees home's own extras
        // plus the test's, as when the editor reopens it.
        screen = Robolectric.buildActivity(SelectImageTwoActivity.class, started.intent.putExtras(extras)).setup();
        SelectImageTwoActivity activity = screen.get();
        layOut(activity);
        return activity;
    }


    /**
     * A fragment's getView here is the GridView itself, which is why callers pass it as a plain
     * View and it is cast back.
     */
    private static void tapGrid(View grid, int position) {
        // Taps within 1.5 s of the last one (or of the device's start) are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((GridView) grid).performItemClick(null, position, position);
    }

    /**
     * Every caller thereby also asserts that the screen closed with RESULT_OK before it reads the
     * extras.
     */
    private static Bundle result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getExtras();
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        activity.tabHost.getChildAt(3).performClick();
        // Clicking the fourth tab, index 3, moves the pager to page 3.
        assertEquals(3, activity.pager.getCurrentItem());
    }

    @Test
    public void anUnlockedBackgroundFinishesWithItsName() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        View grid = activity.backgroundFragment.getView();
        // Position 8 shows no lock and position 9 does, which marks where the free backgrounds
        // end.
        assertEquals(View.GONE, ((GridView) grid).getAdapter().getView(8, null, null).findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, ((GridView) grid).getAdapter().getView(9, null, null).findViewById(R.id.img_lock).getVisibility());
        tapGrid(grid, 0);
        Bundle result = result(activity);
        assertEquals("Background", result.getString("profile"));
        // Names are one-based: position 0 finishes with bg_1, and position 10 below gives bg_11;
        // the ratio defaults to 1:1.
        assertEquals("bg_1", result.getString("resourceName"));
        assertEquals("1:1", result.getString("ratio"));
    }

    @Test
    public void aLockedTextureOpensPremiumAndIsReplayedForAPremiumUser() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        tapGrid(activity.textureFragment.getView(), 9);
        ShadowActivity.IntentForResult premium = shadowOf(activity).getNextStartedActivityForResult();
        // A locked item does not finish the screen; it starts PremiumActivity for request 1111
        // with the item's category as rewardVideoDialogType.
        assertEquals(1111, premium.requestCode);
        assertEquals(PremiumActivity.RewardDialogType.TEXTURE, premium.intent.getSerializableExtra("rewardVideoDialogType"));
        assertFalse(activity.isFinishing());

        // With the purchased flag set, a RESULT_OK carrying the TEXTURE type finishes with the
        // texture first tapped, so position 9 gives texture_10.
        Billing.setPurchasedForTests(true);
        shadowOf(activity).receiveResult(premium.intent, Activity.RESULT_OK,
                new Intent().putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.TEXTURE));
        assertEquals("texture_10", result(activity).getString("resourceName"));
    }

    @Test
    public void aPremiumResultAfterARotationUnlocksTheRestoredPages() {
        openFromHome(new Intent());
        // After recreate, the screen's fragment fields must point at the restored fragments, or
        // unlocking on this result would refresh pages that are no longer shown.
        SelectImageTwoActivity activity = screen.recreate().get();
        Billing.setPurchasedForTests(true);
        // Called directly with an empty intent: for a paid user, the result alone unlocks the
        // textures, without any extras.
        activity.onActivityResult(1111, Activity.RESULT_OK, new Intent());
        View grid = activity.textureFragment.getView();
        assertEquals(View.GONE, ((GridView) grid).getAdapter().getView(9, null, null).findViewById(R.id.img_lock).getVisibility());
    }

    @Test
    public void aRewardReplaysALockedBackgroundButNoRewardDoesNot() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        tapGrid(activity.backgroundFragment.getView(), 10);
        ShadowActivity.IntentForResult premium = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.BACKGROUND);
        // The first result lacks isGetRewarded and the user is unpaid, so the screen stays open;
        // the second, with isGetRewarded true, replays position 10.
        shadowOf(activity).receiveResult(premium.intent, Activity.RESULT_OK, data);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(premium.intent, Activity.RESULT_OK, data.putExtra("isGetRewarded", true));
        assertEquals("bg_11", result(activity).getString("resourceName"));
    }

    @Test
    public void theStandInStoreLeavesPremiumLocked() {
        Intent intent = new Intent().putExtra("showRewardVideoDialog", true)
                .putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.RATIO);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        premium.findViewById(R.id.btn_watch_video).performClick();
        Intent data = shadowOf(premium).getResultIntent();
        // The default passed to getBooleanExtra is true, so this passes only if the screen writes
        // false explicitly when no reward was earned; the requested type comes back unchanged.
        assertFalse(data.getBooleanExtra("isGetRewarded", true));
        assertEquals(PremiumActivity.RewardDialogType.RATIO, data.getSerializableExtra("rewardVideoDialogType"));
        PremiumActivity buy = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        buy.findViewById(R.id.btn_buy).performClick();
        // With the purchased flag left false, pressing buy leaves the application non-premium.
        assertFalse(((PosterMakerApplication) buy.getApplication()).isPremium());
    }

    @Test
    public void aColourFinishesAsHexWithoutHash() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        tapGrid(activity.colorFragment.getView(), 2);
        Bundle result = result(activity);
        assertEquals("Color", result.getString("profile"));
        // The colour comes back as six hex digits, with no leading hash and no alpha.
        assertEquals("F44336", result.getString("color"));
    }

    @Test
    public void aRadialGradientFinishesWithItsColoursAndShape() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        View page = activity.gradientFragment.getView();
        activity.onSizeTagSelected("16:9");
        View preview = page.findViewById(R.id.gradient_preview);
        // After the 16:9 tag the preview is wider than it is tall, so its shape follows the chosen
        // ratio.
        assertTrue(preview.getLayoutParams().width > preview.getLayoutParams().height);
        ((GridView) page.findViewById(R.id.gradient_grid)).performItemClick(null, 1, 1);
        page.findViewById(R.id.btn_radial).performClick();
        page.findViewById(R.id.btn_apply).performClick();
        Bundle result = result(activity);
        assertEquals("Gradient", result.getString("profile"));
        assertEquals("RADIAL", result.getString("typeGradient"));
        // Grid position 1 gives these two colours and the radial button sets the type; the test
        // leaves orientation and radius untouched, and apply sends TOP_BOTTOM and 50.
        assertArrayEquals(new int[]{0xFF36D1DC, 0xFF5B86E5}, result.getIntArray("colorArr"));
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, result.getSerializable("orintation"));
        assertEquals(50, result.getInt("prog_radious"));
        assertEquals("16:9", result.getString("ratio"));
    }

    @Test
    public void aPhotoGoesThroughTheCropScreenToAPosterInTheChosenRatio() throws Exception {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        // size_btn04 picks 16:9, as aRatioButtonReportsItsTag shows, and that ratio is carried
        // through the crop screen into the editor.
        activity.findViewById(R.id.size_btn04).performClick();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.imageFragment.getView().findViewById(R.id.btn_cam).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result below carries no data, so the picture reaches the screen only through
        // this file in the cache directory.
        writePng(new File(activity.getCacheDir(), "camera.jpg"), Color.CYAN);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The captured bitmap is handed to CropActivity through its static sourceBitmap field
        // rather than through the intent, and the crop is started for request code 4.
        assertEquals(4, crop.requestCode);
        assertNotNull(CropActivity.sourceBitmap);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // A photo finishes with profile "no" and no resource name.
        assertEquals("no", result(activity).getString("profile"));

        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The editor's width follows the 16:9 ratio within one pixel: a height of 900 needs a
        // width of 1600.
        assertEquals(16 * editor.posterHeight / 9f, editor.posterWidth, 1);
        editor.findViewById(R.id.btn_background).performClick();
        SelectImageTwoActivity again = Robolectric.buildActivity(SelectImageTwoActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Reopened from the editor's background button, the picker starts on page 2 and shows the
        // ratio the poster was made with.
        assertEquals(2, again.pager.getCurrentItem());
        assertEquals("Ratio: (16:9)", ((TextView) again.findViewById(R.id.textview_rat)).getText().toString());
    }

    @Test
    public void aDeniedPermissionExplainsItself() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        activity.imageFragment.getView().findViewById(R.id.btn_gal).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission opens a dialog that explains the request.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSizeNeedsPremiumAndIsAppliedWithItsReducedRatio() throws Exception {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        activity.findViewById(R.id.textview_rat).performClick();
        layOut(activity);
        // The condition never becomes true. This call and the layOut calls around it give the size
        // list time and layout passes to bind its first holder, without which
        // findViewHolderForAdapterPosition(0) returns null.
        waitFor(() -> false);
        layOut(activity);
        View firstSize = ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img1);
        firstSize.performClick();
        // For an unpaid user, a size tap opens premium with the RATIO type and applies nothing.
        assertEquals(PremiumActivity.RewardDialogType.RATIO, shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("rewardVideoDialogType"));

        Billing.setPurchasedForTests(true);
        firstSize.performClick();
        // A chosen size is shown by its pixels, and image_container is hidden.
        assertEquals("Size: 1200 x 630", ((TextView) activity.findViewById(R.id.textview_rat)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.image_container).getVisibility());
        tapGrid(activity.backgroundFragment.getView(), 0);
        // The ratio is sent as the reduced ratio and then the pixels: 1200 and 630 divided by
        // their common factor 30 give 40:21, hence "40:21:1200:630".
        assertEquals("40:21:1200:630", result(activity).getString("ratio"));
    }

    @Test
    public void aRatioButtonReportsItsTag() {
        SelectImageTwoActivity activity = openFromHome(new Intent());
        activity.findViewById(R.id.size_btn04).performClick();
        // A two-part ratio shows as "Ratio: (16:9)", while a four-part one shows the pixel size,
        // as the next test checks.
        assertEquals("Ratio: (16:9)", ((TextView) activity.findViewById(R.id.textview_rat)).getText().toString());
    }

    @Test
    public void theEditorReopensItOnThePickedPageWithThePixelSize() {
        Intent extras = new Intent().putExtra("loadUserFrame", true).putExtra("profile", "Color")
                .putExtra("ratio", "9:16:1080:1920").putExtra("hex", "F44336");
        SelectImageTwoActivity activity = openFromHome(extras);
        // The "Color" profile reopens the picker on page 4, and the four-part ratio
        // "9:16:1080:1920" is shown by its last two numbers.
        assertEquals(4, activity.pager.getCurrentItem());
        assertEquals("Size: 1080 x 1920", ((TextView) activity.findViewById(R.id.textview_rat)).getText().toString());
    }
}
