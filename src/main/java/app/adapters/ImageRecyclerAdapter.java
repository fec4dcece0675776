/*
 * Lists drawable thumbnails in a RecyclerView from an array of drawable names and marks one chosen
 * row with an overlay. Binding resolves each name to a drawable id, loads it with Glide, and sets
 * the overlay's visibility from selected. A tap refreshes the previously and newly marked rows and
 * then passes the item to the listener. setSelected changes the mark silently and redraws the
 * whole list.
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

public class ImageRecyclerAdapter extends RecyclerView.Adapter {
    Context context;
    String[] items;
    /**
     * Position of the marked row. The value 500 matches no row when there are 500 items or fewer,
     * so no overlay shows at first.
     */
    int selected = 500;
    /** Told of each tap: type 0, the item's name and its position. */
    public ResultListener listener;


    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewForGlide itemImage;
        ImageViewForGlide viewImage;
        LinearLayout layout;

        public ImageViewHolder(View v) {
            super(v);
            itemImage = v.findViewById(com.dalsarix.postermaker.R.id.item_image);
            viewImage = v.findViewById(com.dalsarix.postermaker.R.id.view_image);
            layout = v.findViewById(com.dalsarix.postermaker.R.id.lay);

        }

    }

    public ImageRecyclerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(com.dalsarix.postermaker.R.layout.recycler_adapter, parent, false);
        ImageViewHolder vh = new ImageViewHolder(v);
        // The view type equals the position, so each row view's id is set to its own position.
        v.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    public void bindItem(ImageViewHolder imageViewHolder, int position) {

        // The item string is treated as a drawable name in this package; getIdentifier gives 0
        // when no drawable has that name.
        int resID = context.getResources().getIdentifier(items[position], "drawable", context.getPackageName());

        // Requests a preview at 0.1 scale, skips the memory cache, and shows the placeholder and
        // error drawables while loading and on failure.
        Glide.with(context).load(resID).diskCacheStrategy(CacheStrategies.THUMBNAIL).skipMemoryCache(true).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.img_placeholder).error(com.dalsarix.postermaker.R.drawable.img_error).into(imageViewHolder.itemImage);

        // Visibility is set on both paths because a reused holder may still carry another row's
        // overlay.
        if (selected == position) {
            imageViewHolder.viewImage.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.viewImage.setVisibility(View.INVISIBLE);
        }

        imageViewHolder.layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Notifying before and after the update redraws the old row without the overlay
                // and the new row with it; moving from row 2 to row 5 refreshes just those two.
                notifyItemChanged(selected);
                selected = position;
                notifyItemChanged(selected);
                if (listener != null) listener.onResult(0, items[position], position);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a distinct view type, so holders are not reused
        // across positions.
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
