/*
 * Binds the poster's layers to a drag-reorderable list, one row per (id, view) pair. An image
 * layer's row shows a snapshot of its image, cropped to the drawn area. A text layer's row copies
 * the text's look and shows its background colour or drawable as a swatch. Each row's lock icon
 * reflects the layer's locked flag. Tapping the icon toggles the flag and asks the activity's
 * layer panel to refresh. The pair's Long is the stable id the drag list uses to track rows while
 * they move.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.msl.textmodule.AutoResizeTextView;
import com.woxthebox.draglistview.DragItemAdapter;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.PosterActivity;

import java.util.ArrayList;

import app.fragments.ErrorLogger;
import imagesticker.ImageStickerView;
import app.effect.BitmapUtils;
import textsticker.StickerView;

public class LayerListAdapter extends DragItemAdapter {

    private int layoutRes;
    Activity activity;
    private int handleResId;
    private boolean dragOnLongPress;

    /**
     * Each pair holds a unique id first and the layer's view second. handleResId and
     * dragOnLongPress are handed to every view holder.
     */
    public LayerListAdapter(Activity activity, ArrayList<Pair<Long, View>> pairs, int layoutRes, int handleResId, boolean dragOnLongPress) {
        super();
        this.layoutRes = layoutRes;
        this.handleResId = handleResId;
        this.activity = activity;
        this.dragOnLongPress = dragOnLongPress;

        setItemList(pairs);
    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new LayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LayerViewHolder) holder, position);
    }

    public void bindItem(final LayerViewHolder holder, int position) {
        // Lets the drag base class bind its own state for this position before the layer preview
        // is filled in.
        super.onBindViewHolder(holder, position);

        // The layer view being previewed; the lock listener below also captures it.
        final View child = (View) ((Pair) mItemList.get(position)).second;

        try {
            if (child instanceof ImageStickerView) {
                // The child at index 1 is treated as the sticker's ImageView. A snapshot is taken
                // only once it has been laid out with a non-zero size.
                View view = ((ImageStickerView) child).getChildAt(1);
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    view.draw(c);
                    // Crop the snapshot to the area the scaled drawable actually covers
                    float[] f = new float[9];
                    ((ImageView) view).getImageMatrix().getValues(f);
                    final float scaleX = f[Matrix.MSCALE_X];
                    final float scaleY = f[Matrix.MSCALE_Y];
                    final android.graphics.drawable.Drawable d = ((ImageView) view).getDrawable();
                    final int origW = d.getIntrinsicWidth();
                    final int origH = d.getIntrinsicHeight();
                    // Gives the size the drawable occupies on screen. For example, a 200x100
                    // drawable at scale 1.5 covers 300x150.
                    int actW = Math.round(origW * scaleX);
                    int actH = Math.round(origH * scaleY);
                    // Cuts out the centred area. In a 400x300 snapshot, a 300x150 area starts at
                    // x=(400-300)/2=50 and y=(300-150)/2=75. If the area is larger than the
                    // snapshot, createBitmap throws and the catch below skips the preview.
                    Bitmap b = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - actW) / 2, (bitmap.getHeight() - actH) / 2, actW, actH);
                    holder.image.setImageBitmap(b);
                    // Copies the layer's Y rotation so a mirrored image also appears mirrored in
                    // its row.
                    holder.image.setRotationY(view.getRotationY());
                    holder.image.setTag(this.mItemList.get(position));
                    holder.image.setAlpha(1.0f);
                    // Clears any text left in the label by a text layer that used this holder
                    // before.
                    holder.label.setText(" ");
                }
            }

            if (child instanceof StickerView) {
                // The child at index 2 is read as the sticker's text view; the row copies its
                // text, typeface and colours.
                holder.label.setText(((AutoResizeTextView) ((StickerView) child).getChildAt(2)).getText());
                holder.label.setTypeface(((AutoResizeTextView) ((StickerView) child).getChildAt(2)).getTypeface());
                holder.label.setTextColor(((AutoResizeTextView) ((StickerView) child).getChildAt(2)).getTextColors());
                // Starts from a very large size with a minimum of 10, so the auto-resizing label
                // shrinks the text to fit the row.
                holder.label.setTextSize(400);
                holder.label.setGravity(Gravity.CENTER);
                holder.label.setMinTextSize(10);
                // A non-zero background colour takes precedence over a background drawable.
                if (((StickerView) child).getTextInfo(PosterActivity.canvasScale).getBgColor() != 0) {
                    // A 150x150 bitmap filled with the background colour serves as the swatch.
                    Bitmap tempBitmap = Bitmap.createBitmap(150, 150,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempBitmap);
                    canvas.drawColor(((StickerView) child).getTextInfo(PosterActivity.canvasScale).getBgColor());
                    holder.image.setImageBitmap(tempBitmap);
                    // Alpha runs from 0 to 255 and is scaled to 0..1; an alpha of 51 gives 0.2.
                    holder.image.setAlpha(((StickerView) child).getTextInfo(PosterActivity.canvasScale).getBgAlpha() / 255f);
                } else if (!((StickerView) child).getTextInfo(PosterActivity.canvasScale).getBgDrawable().equals("0")) {

                    int resID = activity.getResources().getIdentifier(((StickerView) child).getTextInfo(PosterActivity.canvasScale).getBgDrawable(), "drawable", activity.getPackageName());

                    // The named drawable is decoded at a reduced size for a 150x150 target, which
                    // keeps the memory cost of the preview low.
                    holder.image.setImageBitmap(BitmapUtils.decodeSampledResource(activity.getResources(), resID, 150, 150));
                    holder.image.setAlpha(((StickerView) child).getTextInfo(PosterActivity.canvasScale).getBgAlpha() / 255f);
                } else {
                    holder.image.setAlpha(1.0f);
                    // With no background, a transparent image at full alpha replaces whatever the
                    // reused holder showed before.
                    holder.image.setImageResource(R.drawable.trans);
                }

            }


        } catch (Exception | OutOfMemoryError t) {
            t.printStackTrace();
            new ErrorLogger().log(t, "Exception");

        }

        if (child instanceof ImageStickerView) {
            // A locked layer shows the ic_unlock image and an unlocked one shows ic_lock; the
            // click handler keeps the same pairing.
            if (((ImageStickerView) child).locked) {
                holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_unlock);
            } else {
                holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_lock);
            }
        }

        if (child instanceof StickerView) {
            if (((StickerView) child).locked) {
                holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_unlock);
            } else {
                holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_lock);
            }
        }

        holder.lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (child instanceof ImageStickerView) {
                    if (((ImageStickerView) child).locked) {
                        ((ImageStickerView) child).locked = ((ImageStickerView) child).setLocked(false);
                        holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_lock);
                    } else {
                        ((ImageStickerView) child).locked = ((ImageStickerView) child).setLocked(true);
                        holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_unlock);
                    }
                }

                if (child instanceof StickerView) {
                    if (((StickerView) child).locked) {
                        ((StickerView) child).locked = ((StickerView) child).setLocked(false);
                        holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_lock);
                    } else {
                        ((StickerView) child).locked = ((StickerView) child).setLocked(true);
                        holder.lockIcon.setImageResource(com.dalsarix.postermaker.R.drawable.ic_unlock);
                    }
                }

                ((PosterActivity) activity).layerPanel.refresh(false);

            }
        });


    }

    @Override
    public long getUniqueItemId(int position) {
        // The pair's Long is returned as the row's stable id, so it must be unique among the
        // layers.
        return (Long) ((Pair) mItemList.get(position)).first;
    }

    class LayerViewHolder extends DragItemAdapter.ViewHolder {
        ImageView image;
        TextView text;
        AutoResizeTextView label;
        ImageView lockIcon;

        public LayerViewHolder(final View itemView) {
            // Passes the handle view id and the long-press flag to the drag holder, which decide
            // how a drag starts.
            super(itemView, handleResId, dragOnLongPress);
            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image1);
            lockIcon = itemView.findViewById(R.id.img_lock);
            label = itemView.findViewById(R.id.auto_fit_edit_text);
        }

        @Override
        public boolean onItemLongClicked(View v) {
            // Returning true consumes the long press.
            return true;
        }

        @Override
        public void onItemClicked(View v) {
        }
    }
}
