/*
 * Shows drawable thumbnails named by a string array in a RecyclerView and marks one row as
 * selected. Each bind turns the name into a drawable id, loads it with Glide, and shows the
 * overlay image only on the row that matches selected. A tap moves the mark and reports the item
 * to the listener. setSelected moves the mark from outside without notifying the listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.ImageViewForGlide;

import app.cache.CacheStrategies;
import app.fragments.ResultListener;

public class BgRecyclerAdapter extends RecyclerView.Adapter {
    Context context;
    String[] items;
    /**
     * Marked row position. The value 500 matches no row when the list has 500 items or fewer, so
     * nothing is marked until a tap or setSelected.
     */
    int selected = 500;
    /** Told of each tap: type 0, the item's name and its position. */
    public ResultListener listener;


    public static class BgViewHolder extends RecyclerView.ViewHolder {
        public ImageViewForGlide itemImage;
        ImageViewForGlide viewImage;
        LinearLayout layout;

        public BgViewHolder(View v) {
            super(v);
            itemImage = v.findViewById(com.dalsarix.postermaker.R.id.item_image);
            viewImage = v.findViewById(com.dalsarix.postermaker.R.id.view_image);
            layout = v.findViewById(com.dalsarix.postermaker.R.id.lay);

        }

    }

    public BgRecyclerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(com.dalsarix.postermaker.R.layout.recycler_adapterbg, parent, false);
        BgViewHolder vh = new BgViewHolder(v);
        // getItemViewType returns the position, so each row view's id equals its position.
        v.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BgViewHolder) holder, position);
    }

    public void bindItem(BgViewHolder imageViewHolder, int position) {

        // The item string is looked up as a drawable name in this app's package; getIdentifier
        // returns 0 for an unknown name.
        int resID = context.getResources().getIdentifier(items[position], "drawable", context.getPackageName());

        // Loads a tenth-size preview first and bypasses the memory cache, showing the placeholder
        // while loading and the error drawable on failure.
        Glide.with(context).load(resID).diskCacheStrategy(CacheStrategies.THUMBNAIL).skipMemoryCache(true).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.img_placeholder).error(R.drawable.img_error).into(imageViewHolder.itemImage);

        // Both branches set visibility because a reused holder may still show another row's
        // overlay.
        if (selected == position) {
            imageViewHolder.viewImage.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.viewImage.setVisibility(View.INVISIBLE);
        }

        imageViewHolder.layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Rebinds the old row to hide its overlay and the new one to show it; with row 3
                // marked, tapping row 7 refreshes only rows 3 and 7.
                notifyItemChanged(selected);
                selected = position;
                notifyItemChanged(selected);
                if (listener != null) listener.onResult(0, items[position], position);
            }
        });

    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelected(int pos) {
        selected = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.length;
    }


}
