/*
 * Drives the saved-posters screen under Robolectric, always entering it the way the home screen
 * does. The intent MainActivity starts from its "my posters" button is replayed into a new
 * SavedHistoryActivity, and the test waits until the grid has an adapter, because a worker fills
 * the list. Files made with savedPoster feed the grid, and longPressAndDelete walks the options
 * dialog and then its confirm dialog, in that order. The tests check the ordering, opening the
 * share screen, deletion with its empty-list text, a failed delete, closing during the load and
 * the home button.
 */
package com.dalsarix.postermaker.main;

import static com.dalsarix.postermaker.TestImages.savedPoster;
import static com.dalsarix.postermaker.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dalsarix.postermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedHistoryActivityTest {

    /**
     * Returns only once the grid has an adapter; a test that read getCount earlier would race the
     * loading worker.
     */
    private SavedHistoryActivity openFromHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_my_posters).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        SavedHistoryActivity activity = Robolectric.buildActivity(SavedHistoryActivity.class, started).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    private void longPressAndDelete(SavedHistoryActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView);
        // The listener is called directly with a null item view and the position as the row id, so
        // this works only while the screen's listener reads the position alone.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        // The latest dialog here is the options dialog; after the delete click the latest becomes
        // the confirm dialog, so the two lookups must stay in this order.
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, options.findViewById(R.id.upload).getVisibility());
        options.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_conti).performClick();
    }

    @Test
    public void listsNewestFirstOpensTheShareScreenAndDeletes() throws Exception {
        // Only the third argument differs, 1_000_000 against 2_000_000, and the file made with the
        // larger one is expected at position 0 below.
        File older = savedPoster("older.png", Color.RED, 1_000_000L);
        File newer = savedPoster("newer.jpg", Color.BLUE, 2_000_000L);
        SavedHistoryActivity activity = openFromHome();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        // Taps within 1.5 s of the device's start are dropped as double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.performItemClick(null, 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // Position 0 opens the newer file, which confirms the newest-first order; "Gallery" tells
        // the share screen where it was opened from.
        assertEquals(Uri.fromFile(newer), share.getData());
        assertEquals("Gallery", share.getStringExtra("way"));

        longPressAndDelete(activity, 0);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // rel_text holds the no-image message: it is hidden while one poster remains and shown
        // once the second delete empties the list.
        assertEquals(View.GONE, activity.findViewById(R.id.rel_text).getVisibility());

        longPressAndDelete(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_text).getVisibility());
    }

    @Test
    public void closingWhileTheListLoadsTakesItsDialogAlong() {
        // Nothing idles the main looper before visible(), so the worker's dismiss has not run yet.
        ActivityController<SavedHistoryActivity> screen = Robolectric.buildActivity(SavedHistoryActivity.class).create().start().postCreate(null).resume();
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        // The progress dialog shown at create must be closed by destroy itself, since the worker's
        // own dismiss never got to run.
        assertFalse(progress.isShowing());
    }

    @Test
    public void anEmptyFolderShowsTheNoImageText() throws Exception {
        SavedHistoryActivity activity = openFromHome();
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_text).getVisibility());
    }

    @Test
    public void aFailedDeleteKeepsTheItemAndToasts() throws Exception {
        File gone = savedPoster("gone.png", Color.GREEN, 1_000_000L);
        SavedHistoryActivity activity = openFromHome();
        // The file is removed after the list was read, so the grid still shows it and the screen's
        // delete fails.
        assertTrue(gone.delete());
        longPressAndDelete(activity, 0);
        assertEquals(activity.getString(R.string.del_error_toast), ShadowToast.getTextOfLatestToast());
        // The count stays 1 because a failed delete leaves the adapter unchanged.
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void homeFinishesWithResultOk() throws Exception {
        SavedHistoryActivity activity = openFromHome();
        activity.findViewById(R.id.btn_home).performClick();
        assertTrue(activity.isFinishing());
        // The home button closes this screen with RESULT_OK rather than starting a new home
        // screen.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
