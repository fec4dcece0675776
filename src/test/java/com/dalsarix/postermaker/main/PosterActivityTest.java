/*
 * Exercises the poster editor under Robolectric, opened the way the app does it: from home's
 * create button through the chooser's result. Its tests cover each background profile and
 * re-picking the background. They also cover text layers, the layer panel (lock and drag to
 * reorder), fonts, the sticker and text-background strips and the blur effect. The save flow is
 * checked by decoding the written PNG, with and without a watermark. Static state is cleared after
 * each test: Billing's purchased flag and CropActivity's source bitmap.
 */
package com.dalsarix.postermaker.main;

import static com.dalsarix.postermaker.TestImages.layOut;
import static com.dalsarix.postermaker.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsarix.postermaker.R;
import com.woxthebox.draglistview.DragListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import billing.Billing;
import textsticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    @After
    public void reset() {
        Billing.setPurchasedForTests(false);
        CropActivity.sourceBitmap = null;
    }

    /** The editor as the app opens it: home, create, and the chooser's result. */
    private PosterActivity open(Intent chooserResult) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_create).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The result intent is changed in place: it gets ratio "1:1" unless the caller gave one,
        // and is then delivered to home as the chooser's answer.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, chooserResult.putExtra("ratio", chooserResult.hasExtra("ratio") ? chooserResult.getStringExtra("ratio") : "1:1"));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, editor).setup().get();
        // The layout pass gives the poster area and the layer and strip lists their sizes before
        // any test touches them.
        layOut(activity);
        return activity;
    }


    private static Intent pick(String profile) {
        return new Intent().putExtra("profile", profile);
    }

    /**
     * Samples the middle pixel, so a thin border or edge blending does not affect the check.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aColourPosterIsThatColourInItsRatio() {
        PosterActivity activity = open(pick("Color").putExtra("color", "2196F3").putExtra("ratio", "16:9"));
        assertEquals(0xFF2196F3, centre(activity.posterBitmap));
        // The width should be 16/9 of the height, allowing 1 px for integer rounding; a height of
        // 405 gives 720.
        assertEquals(16 * activity.posterBitmap.getHeight() / 9, activity.posterBitmap.getWidth(), 1);
    }

    @Test
    public void aGradientPosterRunsFromTheFirstColourToTheSecond() {
        // The extra keys are the ones the editor reads for a gradient: two colours, a linear type,
        // a top-to-bottom orientation and a radius setting.
        PosterActivity activity = open(pick("Gradient").putExtra("colorArr", new int[]{Color.RED, Color.BLUE})
                .putExtra("typeGradient", "LINEAR").putExtra("orintation", GradientDrawable.Orientation.TOP_BOTTOM).putExtra("prog_radious", 50));
        Bitmap poster = activity.posterBitmap;
        // The top rows should be mostly red and the bottom rows mostly blue.
        assertTrue(Color.red(poster.getPixel(5, 1)) > 200);
        assertTrue(Color.blue(poster.getPixel(5, poster.getHeight() - 2)) > 200);
    }

    @Test
    public void aTexturePosterTilesTheTexture() {
        Bitmap poster = open(pick("Texture").putExtra("resourceName", "texture_3")).posterBitmap;
        assertEquals(0xFF8E24AA, poster.getPixel(50, 50));
    }

    @Test
    public void aBackgroundPosterShowsTheArtwork() {
        assertEquals(0xFFE53935, centre(open(pick("Background").putExtra("resourceName", "bg_1")).posterBitmap));
    }

    @Test
    public void anImagePosterShowsThePickedImage() {
        // The image profile takes its picture from CropActivity's static source bitmap, so the
        // bitmap is set before the editor opens.
        CropActivity.sourceBitmap = Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888);
        CropActivity.sourceBitmap.eraseColor(Color.CYAN);
        assertEquals(Color.CYAN, centre(open(pick("no")).posterBitmap));
    }

    @Test
    public void theBackgroundButtonReopensTheChooserAndItsResultRerenders() {
        PosterActivity activity = open(pick("Color").putExtra("color", "FF0000"));
        activity.findViewById(R.id.btn_background).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser is reopened to edit the current frame and gets the current colour as its
        // hex.
        assertTrue(chooser.getBooleanExtra("loadUserFrame", false));
        assertEquals("FF0000", chooser.getStringExtra("hex"));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, pick("Color").putExtra("color", "00FF00").putExtra("ratio", "1:1"));
        // Delivering a new result re-renders the poster at once.
        assertEquals(Color.GREEN, centre(activity.posterBitmap));
    }

    private StickerView addText(PosterActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        activity.findViewById(R.id.btn_add_text).performClick();
        // The layer just added becomes the selected text, so the caller gets it back.
        return activity.selectedText;
    }

    @Test
    public void aLayerLockTogglesFromTheLayerPanel() throws Exception {
        PosterActivity activity = open(pick("Color").putExtra("color", "FFFFFF"));
        StickerView text = addText(activity, "Sale");
        layOut(activity);
        RecyclerView rows = activity.layerPanel.list.getRecyclerView();
        // Row 0 is the only layer here, the new text.
        ImageView lock = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_lock);
        lock.performClick();
        assertTrue(text.locked);
        // With the lock on, the layer refuses a move event and reports it as not handled.
        assertTrue("a locked layer ignores a drag", !text.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0)));
        lock.performClick();
        assertTrue(!text.locked);
    }

    @Test
    public void aPickedFontGoesToTheTouchedTextLayer() {
        PosterActivity activity = open(pick("Color").putExtra("color", "FFFFFF"));
        StickerView text = addText(activity, "Sale");
        StickerView newer = addText(activity, "Now");
        // A down event on the older layer makes it the target of the next font pick, even though
        // the newer one was added last.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ListView fonts = activity.findViewById(R.id.font_list);
        fonts.performItemClick(null, 2, 2);
        assertNotSame(Typeface.DEFAULT, text.getTextView().getTypeface());
        // The picked font's name is stored in that layer's text info, while the other layer keeps
        // "default".
        assertEquals(activity.fonts[2], text.getTextInfo(1f).getFontName());
        assertEquals("default", newer.getTextInfo(1f).getFontName());
    }

    /** Taps an item in the strip (0 stickers, 1 text backgrounds) below the text row; the strips' adapters take over their ids. */
    private static void tapStrip(PosterActivity activity, int strip, int position) {
        View textRow = (View) activity.findViewById(R.id.edit_text).getParent();
        ViewGroup column = (ViewGroup) textRow.getParent();
        // The strips are the siblings right after the text row in its column: index +1 is the
        // sticker strip, +2 the text-background strip.
        RecyclerView list = (RecyclerView) column.getChildAt(column.indexOfChild(textRow) + 1 + strip);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Drags the layer list's row by its handle onto the row above it. */
    private static void dragRowUp(PosterActivity activity, int row) {
        DragListView list = activity.layerPanel.list;
        View handle = list.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layer_handle);
        int[] origin = new int[2], at = new int[2];
        list.getLocationInWindow(origin);
        handle.getLocationInWindow(at);
        // The handle's centre, converted from window coordinates to coordinates inside the list.
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Four moves, each a quarter of the handle's height upward, carry the row one full row
            // up before it is released.
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, x, y - step * handle.getHeight() / 4f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - handle.getHeight(), 0));
        // Idling the looper for 2 s lets the drop animation and the reorder callback finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void thePickedStickerAndTextBackgroundAreSavedInTheListsOrder() throws Exception {
        PosterActivity activity = open(pick("Color").putExtra("color", "FFFFFF"));
        addText(activity, "SALE");
        layOut(activity);
        // The text background is picked first, then the sticker at strip position 1, so the
        // sticker is the newest layer.
        tapStrip(activity, 1, 0);
        tapStrip(activity, 0, 1);
        // The poster area's children here are ordered background, text, sticker; the sticker is
        // moved to 3/8 of the height so that it overlaps the text.
        View sticker = activity.posterArea.getChildAt(2);
        sticker.setY(activity.posterHeight * 3 / 8f);
        layOut(activity);
        // The layer list shows the newest layer in row 0.
        ImageView preview = activity.layerPanel.list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image1);
        assertTrue("the new sticker's row shows it", preview.getDrawable() != null);

        Bitmap poster = saved(activity);
        // unit scales on-screen poster coordinates to saved pixels; a saved width of 1080 against
        // a screen width of 540 gives 2.0.
        float unit = poster.getWidth() / (float) activity.posterWidth;
        // The point at 1/6 of the width and 0.39 of the height lies inside the moved sticker.
        int x = Math.round(activity.posterWidth / 6f * unit), y = Math.round(activity.posterHeight * 0.39f * unit);
        assertEquals("the picked sticker is on top", 0xFFAB47BC, poster.getPixel(x, y));
        boolean textured = false;
        // The text background's colour must show somewhere along that row, outside the sticker.
        for (int along = 0; along < poster.getWidth(); along++) textured |= poster.getPixel(along, y) == 0xFFE53935;
        assertTrue("the picked texture is behind the text", textured);

        // Dragging the text's row above the sticker's makes the sticker child 1, so the text is
        // drawn over that point in the next save.
        dragRowUp(activity, 1);
        assertSame(sticker, activity.posterArea.getChildAt(1));
        assertNotEquals("the text is now on top", 0xFFAB47BC, saved(activity).getPixel(x, y));
    }

    /** Coloured runs along a row near the top: one for each tile across. */
    private static int tilesAcross(Bitmap poster) {
        // Counts each place where a coloured run begins, so coloured, clear, coloured gives 2.
        int runs = 0;
        boolean inTile = false;
        for (int x = 0; x < poster.getWidth(); x++) {
            // The sampled row lies one fortieth of the width down, and pixels more than half
            // opaque count as coloured.
            boolean coloured = Color.alpha(poster.getPixel(x, poster.getWidth() / 40)) > 128;
            if (coloured && !inTile) runs++;
            inTile = coloured;
        }
        return runs;
    }

    @Test
    public void theEffectBlursTheShownAndSavedPosterWhoseTilesMatchTheScreen() throws Exception {
        PosterActivity activity = open(pick("Texture").putExtra("resourceName", "texture_1"));
        Bitmap before = activity.posterBitmap;
        Bitmap plain = saved(activity);
        // The saved file must repeat the texture as many times across as the screen bitmap does.
        assertEquals(tilesAcross(before), tilesAcross(plain));
        ImageView shown = activity.findViewById(R.id.poster_image);
        activity.findViewById(R.id.btn_effect).performClick();
        // The effect is applied off the main thread, so the looper runs until the shown bitmap is
        // replaced.
        waitFor(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap() != before);
        Bitmap after = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertNotSame(before, after);
        assertTrue(!after.sameAs(before));
        // The blur must also reach the saved file, not only the screen.
        assertTrue("the saved poster has the effect", !saved(activity).sameAs(plain));
    }

    /**
     * Each call saves again and takes the next started activity, so saves and checks must
     * alternate.
     */
    private Bitmap saved(PosterActivity activity) {
        activity.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("PosterActivity", share.getStringExtra("way"));
        File file = new File(share.getData().getPath());
        // The file is written to the "Poster Maker" folder.
        assertEquals("Poster Maker", file.getParentFile().getName());
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void saveWritesThePosterWithItsLayersAndAWatermark() {
        PosterActivity activity = open(pick("Color").putExtra("color", "FFFFFF"));
        addText(activity, "SALE");
        activity.addSticker("sticker_2");
        layOut(activity);
        Bitmap poster = saved(activity);
        assertEquals(1080, poster.getWidth());
        // The sticker is expected at 1/6 of the width both across and down, hence the same
        // coordinate for x and y.
        assertEquals(0xFFAB47BC, poster.getPixel(poster.getWidth() / 6, poster.getWidth() / 6));
        int dark = 0;
        // Every fourth pixel along the middle row is sampled; any pixel with red below 100 counts
        // as text on the white page.
        for (int x = 0; x < poster.getWidth(); x += 4) {
            if (Color.red(poster.getPixel(x, poster.getHeight() / 2)) < 100) dark++;
        }
        assertTrue("the text is drawn", dark > 0);
        // 30 px in from the right and 20 px up from the bottom lies within the watermark.
        int corner = poster.getPixel(poster.getWidth() - 30, poster.getHeight() - 20);
        assertNotEquals("an unpaid poster carries the watermark", Color.WHITE, corner);

        Billing.setPurchasedForTests(true);
        // Once the purchase flag is set, a newly opened editor saves without the watermark.
        Bitmap paid = saved(open(pick("Color").putExtra("color", "FFFFFF")));
        assertEquals(Color.WHITE, paid.getPixel(paid.getWidth() - 30, paid.getHeight() - 20));
    }
}
