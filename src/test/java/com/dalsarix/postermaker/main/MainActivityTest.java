/*
 * Drives the home screen under Robolectric. It covers the category pager of template grids and the
 * lock shown from the tenth template unless purchased. It also covers which screen a tap opens,
 * the strip of saved posters, featured template rendering, and how DynamicTemplateView handles
 * detach and unreadable images. Billing's purchased flag is static, so every test resets it
 * afterwards. Views are laid out at 720 x 1280 first, so grid and list items exist before they are
 * touched.
 */
package com.dalsarix.postermaker.main;

import static com.dalsarix.postermaker.TestImages.layOut;
import static com.dalsarix.postermaker.TestImages.savedPoster;
import static com.dalsarix.postermaker.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.test.DynamicTemplateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;

import app.adapters.CategoryPagerAdapter;
import app.adapters.ThumbnailAdapter;
import app.poster.render.LoadState;
import app.task.PosterItem;
import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setPurchasedForTests changes state shared by all tests, so it is cleared after each one to
     * keep the lock tests independent of order.
     */
    @After
    public void unpaid() {
        Billing.setPurchasedForTests(false);
    }

    /**
     * setup() runs the activity up to resumed and visible; the layout pass then creates the pager
     * page and list rows the tests read.
     */
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layOut(activity);
        return activity;
    }

    private GridView page(MainActivity activity) {
        // The shown page's fragment view is the GridView of that category's templates.
        return (GridView) ((CategoryPagerAdapter) activity.pager.getAdapter()).getFragment(activity.pager.getCurrentItem()).getView();
    }

    @Test
    public void theTemplatePagesShowTheirCategoriesWithLocksFromTheTenth() {
        MainActivity activity = open();
        CategoryPagerAdapter pages = (CategoryPagerAdapter) activity.pager.getAdapter();
        assertEquals(24, pages.getCount());
        assertEquals("Food", pages.getPageTitle(0));
        assertEquals("Shapes", pages.getPageTitle(23));
        GridView grid = page(activity);
        assertEquals(12, grid.getAdapter().getCount());
        // Positions 0 to 8 are free, and position 9, the tenth template, shows the lock.
        assertEquals(View.GONE, grid.getAdapter().getView(8, null, grid).findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(9, null, grid).findViewById(R.id.img_lock).getVisibility());
        Billing.setPurchasedForTests(true);
        // The adapter checks billing again when it builds a row, so after a purchase the same
        // position has no lock.
        assertEquals(View.GONE, grid.getAdapter().getView(9, null, grid).findViewById(R.id.img_lock).getVisibility());
    }

    @Test
    public void anUnlockedTemplateOpensTheEditorWithItAsBackground() {
        MainActivity activity = open();
        page(activity).performItemClick(null, 0, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Background", editor.getStringExtra("profile"));
        assertEquals("tmpl_1", editor.getStringExtra("resourceName"));
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, editor).setup().get();
        // Building the editor from the intent shows that the template's resource is drawn as the
        // poster background.
        assertEquals(0xFFFFCDD2, poster.posterBitmap.getPixel(10, 10));
    }

    @Test
    public void aLockedTemplateOpensPremiumThroughItsPage() {
        MainActivity activity = open();
        page(activity).performItemClick(null, 9, 9);
        // A locked template starts PremiumActivity for a result, so its request code can be
        // checked.
        ShadowActivity.IntentForResult premium = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        assertEquals(MainActivity.PREMIUM_REQUEST, premium.requestCode);
    }

    @Test
    public void aSavedPosterIsInTheStripAndOpensTheShareScreen() throws Exception {
        // The poster is written before the activity opens, because the strip reads the saved
        // folder when it is built.
        File poster = savedPoster("home.png", Color.YELLOW, 1_000_000L);
        MainActivity activity = open();
        RecyclerView strip = activity.myPosters;
        assertEquals(1, strip.getAdapter().getItemCount());
        View thumbnail = strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        thumbnail.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // A tap opens the share screen with the file's Uri, and a long press opens the
        // saved-history screen.
        assertEquals(Uri.fromFile(poster), share.getData());
        thumbnail.performLongClick();
        assertEquals(SavedHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFeaturedTemplateIsRendered() throws Exception {
        MainActivity activity = open();
        RecyclerView featured = activity.findViewById(R.id.featured);
        DynamicTemplateView first = featured.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        // Featured templates render off the main thread, so the test runs the main looper until
        // the view reports COMPLETE.
        waitFor(() -> first.getState() == LoadState.COMPLETE);
        assertEquals(0xFFFFCDD2, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void aRenderStopsWhenItsViewIsDetached() throws Exception {
        MainActivity activity = open();
        DynamicTemplateView view = new DynamicTemplateView(activity);
        view.loadTemplate(activity, 200, 200, MainActivity.templatePoster("tmpl_2"));
        view.onDetachedFromWindow();
        assertEquals(LoadState.DETACHEDFROMWINDOW, view.getState());
        // waitFor with a condition that never holds runs the looper for its full time of about 2
        // s, so a late render would have landed by then.
        waitFor(() -> false);
        assertNull(view.getDrawable());
    }

    @Test
    public void aRawUrlFallsBackToTheNoImagePictureAndLeavesNoFileOpen() throws Exception {
        File raw = savedPoster("raw.png", Color.RED, 1_000_000L);
        MainActivity activity = open();
        PosterItem item = new PosterItem();
        item.setUrl(Uri.fromFile(raw).toString());
        // A ThumbnailAdapter bound to one item whose URL is a raw file Uri, in the "MY_TEMP" mode.
        ThumbnailAdapter adapter = new ThumbnailAdapter(activity, Collections.singletonList(item), "MY_TEMP", 200, 0);
        LinearLayout parent = new LinearLayout(activity);
        ThumbnailAdapter.ThumbnailHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        DynamicTemplateView view = holder.itemView.findViewById(R.id.image);
        // Instead of the file's red, the view shows the grey fallback picture.
        assertEquals(0xFF9E9E9E, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        // On Linux, /proc/self/fd lists this process's open descriptors, so no entry may resolve
        // to the poster file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(raw.getCanonicalFile().equals(fd.getCanonicalFile()));
        }
    }

    @Test
    public void getItemPastTheListFails() {
        CategoryPagerAdapter pages = (CategoryPagerAdapter) open().pager.getAdapter();
        // getItem returns the same fragment as getFragment for a valid page.
        assertEquals(pages.getFragment(5), pages.getItem(5));
        try {
            pages.getItem(24);
            // Reached only if no exception was thrown, so the test fails when index 24, one past
            // the last page, is accepted.
            assertTrue("no page past the list", false);
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
