/*
 * RecyclerView adapter that shows each PosterItem in items as a DynamicTemplateView thumbnail
 * inflated from grid_itemthumb1. Binding sets the row container and the template view to half of
 * thumbHeight, then asks the view to load the item's template at the full thumbHeight and
 * thumbWidth. When a row is recycled, the view's detach handling is run directly.
 */
package app.poster.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.test.DynamicTemplateView;

import app.task.PosterItem;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView. Adapter {

    /**
     * Full thumbnail size from the caller; rows are laid out at half this height, but templates
     * load at the full values.
     */
    int thumbHeight, thumbWidth;
    Context context;
    String label;

    /**
     * Elements are cast to PosterItem on bind, so the list must hold only PosterItem objects or
     * binding throws ClassCastException.
     */
    List items;

    public class ThumbnailHolder extends RecyclerView.ViewHolder {


        final RelativeLayout layout;
        final DynamicTemplateView templateView;


        public ThumbnailHolder(View itemView) {
            super(itemView);
            // grab the views
            layout = itemView.findViewById(R.id.lay_image);
            templateView = itemView.findViewById(R.id.image);


            templateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            templateView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the normal click handling
                // still follows on release.
                return false;
                }

            });

        }

    }

    // constructor
    public ThumbnailAdapter(Context context, List items, String mainLabel, int height,int width) {
        this.context = context;
        this.label = mainLabel;
        this.items = items;
        thumbHeight = height;
        thumbWidth = width;
    }

    // Inflates the row layout from xml when needed
    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_itemthumb1, parent, false);
        ThumbnailHolder viewHolder = new ThumbnailHolder(v);
        return viewHolder;
    }

    // Binds the data from the Item object to the row
    public void bindItem(ThumbnailHolder holder,final int position) {


        ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
        // Only the height is changed on each existing params object, to half the thumbnail height;
        // the widths stay as inflated.
        params.height = (thumbHeight / 2);
        ViewGroup.LayoutParams imgParams = holder.templateView.getLayoutParams();
        imgParams.height =  (thumbHeight / 2);

        PosterItem posterItem = (PosterItem) items.get(position);
        holder.templateView.loadTemplate(context, thumbHeight, thumbWidth, posterItem);


        }

    public void recycleItem(ThumbnailHolder holder) {
        super.onViewRecycled(holder);
        // Calls the view's onDetachedFromWindow directly, so its detach handling runs each time
        // the row is recycled, not only when the framework detaches it.
        holder.templateView.onDetachedFromWindow();
    }

    @Override
    public int getItemCount() {

       return items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ThumbnailHolder.
        bindItem((ThumbnailHolder) holder,position);
    }

    /**
     * Routes recycling through recycleItem, which also invokes the base onViewRecycled.
     */
    @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((ThumbnailHolder) holder);
    }

}
