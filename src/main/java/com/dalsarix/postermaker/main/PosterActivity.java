/*
 * Runs the poster editor: the chooser's result extras become a PosterItem, which is rendered as
 * the background bitmap, and text and image stickers are added above it as child views of the
 * poster area. The font list and the texture strip act on selectedText, and every change rebinds
 * the LayerPanel, whose rows list the poster area's children from the front down. Saving reads
 * each layer back in poster units through canvasScale, renders the page again at a larger
 * percentage and hands the PNG file to the share screen. A new background comes back through
 * onActivityResult, which replaces values and renders again.
 */
package com.dalsarix.postermaker.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsarix.postermaker.R;
import com.woxthebox.draglistview.DragListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.adapters.BgRecyclerAdapter;
import app.adapters.FontListAdapter;
import app.adapters.ImageRecyclerAdapter;
import app.adapters.LayerListAdapter;
import app.fragments.AssetLists;
import app.fragments.ErrorLogger;
import app.poster.render.PosterRenderer;
import app.task.ImageLoadTask;
import app.task.PosterItem;
import imagesticker.ImageStickerView;
import sharing.ShareContent;
import textsticker.StickerView;
import utils.DisplayUtils;

/**
 * The poster editor: shows the chosen background, holds text and image layers, applies the effect
 * and saves the poster.
 */
public class PosterActivity extends AppCompatActivity {

    /** Screen pixels per poster unit: the layers are laid out in poster units at this scale. */
    public static float canvasScale = 1f;
    /**
     * Request code for the background chooser; onActivityResult acts only on a result with this
     * code, RESULT_OK and non-null data.
     */
    static final int BACKGROUND_REQUEST = 3001;
    /**
     * Drawable names for the sticker strip; ImageStickerView looks each one up as a drawable
     * resource by this name.
     */
    static final String[] STICKERS = {"sticker_1", "sticker_2", "sticker_3", "sticker_4", "sticker_5", "sticker_6"};

    /**
     * Rows of the poster area's layers; addText, addSticker, applyFont and applyTextBackground
     * rebind it after each change.
     */
    public LayerPanel layerPanel;
    /**
     * The extras that describe the background: the launching intent's, or an empty Bundle when it
     * has none, later replaced by the chooser's result extras.
     */
    Bundle values;
    PosterItem poster;
    FrameLayout posterArea;
    ImageView posterImage;
    /**
     * The rendered background, which the effect button also hands to ImageLoadTask along with
     * posterImage.
     */
    Bitmap posterBitmap;
    /**
     * The poster area's size in screen pixels, set by showPoster; new layers are sized and placed
     * as fractions of it.
     */
    int posterWidth, posterHeight;
    /**
     * The text layer that fonts and textures apply to: the last one added or touched, and null
     * until a text is added.
     */
    StickerView selectedText;
    String[] fonts;
    FontListAdapter fontAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        posterArea = findViewById(R.id.poster_area);
        posterImage = findViewById(R.id.poster_image);
        values = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        showPoster();

        layerPanel = new LayerPanel(findViewById(R.id.layer_list));
        try {
            // Index 0 is the system face and each asset in the fonts folder follows as an asset
            // path, so a list position is also an index into fonts; applyFont relies on position 0
            // meaning the default.
            String[] assets = getAssets().list("fonts");
            fonts = new String[assets.length + 1];
            fonts[0] = "default";
            for (int i = 0; i < assets.length; i++) fonts[i + 1] = "fonts/" + assets[i];
        } catch (IOException e) {
            new ErrorLogger().log(e, "Exception");
            // Without the asset list, the font list offers only the system face.
            fonts = new String[]{"default"};
        }
        fontAdapter = new FontListAdapter(this, fonts);
        ListView fontList = findViewById(R.id.font_list);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener((parent, view, position, id) -> applyFont(position));
        ImageRecyclerAdapter stickers = new ImageRecyclerAdapter(this, STICKERS);
        // The listener gets a type, a name and a position; only the name is used, as the drawable
        // to add.
        stickers.listener = (type, name, position) -> addSticker(name);
        showStrip(R.id.sticker_list, stickers);
        BgRecyclerAdapter textBackgrounds = new BgRecyclerAdapter(this, AssetLists.textures);
        textBackgrounds.listener = (type, name, position) -> applyTextBackground(name);
        showStrip(R.id.text_bg_list, textBackgrounds);

        findViewById(R.id.btn_bck).setOnClickListener(v -> finish());
        findViewById(R.id.btn_add_text).setOnClickListener(v -> addText(((EditText) findViewById(R.id.edit_text)).getText().toString()));
        findViewById(R.id.btn_effect).setOnClickListener(v -> {
            // The poster model's overlay opacity is set to 255 before the task works on the
            // current posterBitmap and posterImage.
            poster.setOverlayOpacity(255);
            new ImageLoadTask(this, posterBitmap, posterImage).execute(new String[0]);
        });
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        findViewById(R.id.btn_background).setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectImageTwoActivity.class).putExtras(values);
            // The current extras go along with the current ratio and background type.
            intent.putExtra("loadUserFrame", true).putExtra("hex", values.getString("color"));
            intent.putExtra("ratio", poster.getAspectRatio()).putExtra("profile", poster.getBackgroundType());
            startActivityForResult(intent, BACKGROUND_REQUEST);
        });
    }

    private void showStrip(int id, RecyclerView.Adapter adapter) {
        RecyclerView strip = findViewById(id);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(adapter);
    }

    /** The poster the chooser's result extras describe. */
    static PosterItem posterFrom(Bundle values, File tempFile) {
        PosterItem item = new PosterItem();
        // An absent profile becomes empty, which matches no branch below and leaves only ratio and
        // type set; an absent ratio becomes 1:1.
        String profile = values.getString("profile", "");
        item.setAspectRatio(values.getString("ratio", "1:1"));
        item.setBackgroundType(profile);
        if (profile.equals("Background") || profile.equals("Texture")) {
            item.setBackgroundName(values.getString("resourceName"));
        } else if (profile.equals("Color")) {
            item.setBackgroundValue(values.getString("color"));
        } else if (profile.equals("Gradient")) {
            // A gradient is stored as a JSON string of orientation name, the first two colours,
            // gradient type and radius, so colorArr must hold at least two entries and orintation
            // must be present.
            int[] colors = values.getIntArray("colorArr");
            GradientDrawable.Orientation orientation = (GradientDrawable.Orientation) values.getSerializable("orintation");
            try {
                item.setBackgroundValue(new JSONObject().put("Orient", orientation.name()).put("Color1", colors[0])
                        .put("Color2", colors[1]).put("Type", values.getString("typeGradient"))
                        .put("Prog_radius", values.getInt("prog_radious")).toString());
            } catch (JSONException e) {
                new ErrorLogger().log(e, "Exception");
            }
        } else if (profile.equals("no") && CropActivity.sourceBitmap != null) {
            item.setBackgroundType("Temp_Path");
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                CropActivity.sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                item.setTempPath(tempFile.getAbsolutePath());
            } catch (IOException e) {
                new ErrorLogger().log(e, "Exception");
            }
        }
        return item;
    }

    /** Renders the background in the poster's ratio, at most 300 dp each way. */
    void showPoster() {
        poster = posterFrom(values, new File(getCacheDir(), "poster_source.png"));
        // A square box of 300 dp in pixels; this first renderer serves only for fitToRatio, which
        // gives the width and height for the ratio within the box.
        int box = Math.round(DisplayUtils.dpToPx(this, 300));
        PosterRenderer renderer = new PosterRenderer(this, box, box);
        int[] size = renderer.fitToRatio(box, box, poster.getAspectRatio());
        posterWidth = size[0];
        posterHeight = size[1];
        // The poster area takes exactly the rendered size, so layer positions are measured against
        // the background itself.
        posterArea.getLayoutParams().width = posterWidth;
        posterArea.getLayoutParams().height = posterHeight;
        posterArea.requestLayout();
        // An empty layer map at 100 percent renders the background alone.
        posterBitmap = new PosterRenderer(this, posterWidth, posterHeight).renderPage(poster, new HashMap(), 100);
        posterImage.setImageBitmap(posterBitmap);
    }

    void addText(String text) {
        // Blank or whitespace-only text adds nothing.
        if (text.trim().isEmpty()) return;
        selectedText = new StickerView(this, text);
        // Touching a text makes it the selected one; returning false lets DraggableLayer's
        // onTouchEvent still handle the drag.
        selectedText.setOnTouchListener((v, event) -> {
            selectedText = (StickerView) v;
            return false;
        });
        // The box is 4/5 of the poster wide and 1/4 high, and with x at 1/10 and y at 3/8 it sits
        // centred: on an 800x800 poster, a 640x200 box at (80, 300).
        posterArea.addView(selectedText, new FrameLayout.LayoutParams(posterWidth * 4 / 5, posterHeight / 4));
        selectedText.setX(posterWidth / 10f);
        selectedText.setY(posterHeight * 3 / 8f);
        layerPanel.refresh(true);
    }

    void addSticker(String name) {
        ImageStickerView sticker = new ImageStickerView(this, name);
        posterArea.addView(sticker, new FrameLayout.LayoutParams(posterWidth / 3, posterWidth / 3));
        // Rebuilding lists the new child as the first row.
        layerPanel.refresh(true);
        // Its row's preview needs the sticker's size, which it has once laid out.
        sticker.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> layerPanel.refresh(false));
    }

    void applyFont(int position) {
        // The list shows the choice even with no text selected, but only a selected text gets the
        // font.
        fontAdapter.setSelectedPosition(position);
        if (selectedText != null) {
            selectedText.setFont(fonts[position], position == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), fonts[position]));
            layerPanel.refresh(false);
        }
    }

    void applyTextBackground(String name) {
        if (selectedText != null) {
            selectedText.setBgDrawable(name);
            layerPanel.refresh(false);
        }
    }

    /** Renders the poster with its layers, about 1080 pixels wide, into Pictures/Poster Maker. */
    void save() {
        // Keyed by child index, so the map keeps the stacking order from back to front; child 0 is
        // left out, as in refresh.
        HashMap<Integer, Object> layers = new HashMap<>();
        for (int i = 1; i < posterArea.getChildCount(); i++) {
            View layer = posterArea.getChildAt(i);
            if (layer instanceof ImageStickerView) layers.put(i, ((ImageStickerView) layer).getImageInfo(canvasScale));
            if (layer instanceof StickerView) layers.put(i, ((StickerView) layer).getTextInfo(canvasScale));
        }
        // The renderer works in poster units: the on-screen size divided by canvasScale.
        PosterRenderer renderer = new PosterRenderer(this, posterWidth / canvasScale, posterHeight / canvasScale);
        // A ratio with more than two parts renders at 100 percent; otherwise the percentage brings
        // the width to about 1080 pixels, e.g. 900 px wide at scale 1 gives round(100*1080/900) =
        // 120.
        int percentage = poster.getAspectRatio().split(":").length > 2 ? 100 : Math.round(100 * 1080 * canvasScale / posterWidth);
        Bitmap result = renderer.renderPage(poster, layers, percentage);
        // Unless the application is a PosterMakerApplication reporting premium, the bitmap saved
        // is the one addWatermark returns.
        if (!(getApplication() instanceof PosterMakerApplication && ((PosterMakerApplication) getApplication()).isPremium())) {
            result = renderer.addWatermark();
        }
        // Named by the current time in milliseconds, in the Poster Maker folder of Pictures, which
        // getFolder creates when missing.
        File file = new File(ShareContent.getFolder("Poster Maker"), "Poster_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            new ErrorLogger().log(e, "Exception");
            // On a failed write the user is told and the share screen isn't opened.
            Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The share screen gets the file's Uri and a way extra naming this screen.
        startActivity(new Intent(this, ShareImageActivity.class).setData(Uri.fromFile(file)).putExtra("way", "PosterActivity"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one without data, leaves the current poster as it is.
        if (requestCode == BACKGROUND_REQUEST && resultCode == RESULT_OK && data != null) {
            values = data.getExtras();
            showPoster();
        }
    }

    /** The layer list: the poster's layers, top one first, each with its lock. */
    public class LayerPanel {
        /**
         * Rows in front-to-back order; each pairs the view's identity hash, used as the row id,
         * with the layer view.
         */
        final ArrayList<Pair<Long, View>> items = new ArrayList<>();
        final DragListView list;

        LayerPanel(DragListView list) {
            this.list = list;
            list.setLayoutManager(new LinearLayoutManager(PosterActivity.this));
            list.setAdapter(new LayerListAdapter(PosterActivity.this, items, R.layout.layer_row, R.id.layer_handle, false), true);
            // Bringing each layer to the front from the last row to the first leaves the first
            // row's layer frontmost; the poster area's first child has no row, is never moved and
            // so stays behind them all.
            list.setDragListListener(new DragListView.DragListListenerAdapter() {
                @Override
                public void onItemDragEnded(int fromPosition, int toPosition) {
                    // The top row is the top layer: bring the layers to the front from the bottom row up.
                    for (int i = items.size() - 1; i >= 0; i--) items.get(i).second.bringToFront();
                }
            });
        }

        /** Rebinds the rows; with rebuild, first lists the poster's layers again. */
        public void refresh(boolean rebuild) {
            if (rebuild) {
                items.clear();
                // From the last child down to index 1, so the frontmost layer becomes the first
                // row and child 0 never gets one.
                for (int i = posterArea.getChildCount() - 1; i > 0; i--) {
                    View layer = posterArea.getChildAt(i);
                    items.add(new Pair<>((long) System.identityHashCode(layer), layer));
                }
            }
            // Without a rebuild the same rows are only bound again, as after a font or texture
            // change or a sticker's layout.
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
