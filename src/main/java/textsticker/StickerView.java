package textsticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;

import com.msl.textmodule.AutoResizeTextView;

import text.TextLayer;

/**
 * A text layer on the poster: children are its background (0), its frame (1) and its text (2).
 */
public class StickerView extends DraggableLayer {

    private String fontName = "default";
    private String bgDrawable = "0";

    public StickerView(Context context, String text) {
        super(context);
        addView(new View(context));
        View frame = new View(context);
        frame.setBackgroundColor(Color.argb(40, 0, 0, 0));
        addView(frame);
        AutoResizeTextView textView = new AutoResizeTextView(context);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(200);
        textView.setMinTextSize(8);
        addView(textView);
    }

    public AutoResizeTextView getTextView() {
        return (AutoResizeTextView) getChildAt(2);
    }

    /** Sets the font from an asset path, or the system face for "default". */
    public void setFont(String fontName, Typeface typeface) {
        this.fontName = fontName;
        getTextView().setTypeface(typeface);
    }

    /** Tiles the texture with this drawable name behind the text. */
    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
        int id = getResources().getIdentifier(bgDrawable, "drawable", getContext().getPackageName());
        BitmapDrawable tile = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), id));
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        getChildAt(0).setBackground(tile);
    }

    /** Returns the new state, which the caller stores in locked. */
    public boolean setLocked(boolean locked) {
        getChildAt(1).setVisibility(locked ? INVISIBLE : VISIBLE);
        return locked;
    }

    /** The layer in poster units, where one unit is scale pixels on screen. */
    public TextLayer getTextInfo(float scale) {
        TextLayer layer = new TextLayer(getTextView().getText().toString(), fontName, getTextView().getCurrentTextColor(),
                getX() / scale, getY() / scale, getWidth() / scale, getHeight() / scale, getRotation());
        layer.setBgDrawable(bgDrawable);
        return layer;
    }
}
