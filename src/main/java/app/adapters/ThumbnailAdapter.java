/*
 * Binds a list of poster items into a RecyclerView grid of thumbnails and passes taps on to a
 * listener. onCreateViewHolder inflates each cell, and its holder wires click and long-click
 * handlers on the image. onBindViewHolder calls bindThumbnail, which sizes the cell and loads the
 * picture by one of two paths chosen by source: an item URL loaded with Glide, or a drawable
 * resource looked up by name. onViewRecycled calls releaseHolder to detach the image view. The
 * listener must be set through setListener before a tap arrives; otherwise the tap's exception is
 * caught and the list is refreshed.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.test.DynamicTemplateView;

import app.fragments.ErrorLogger;
import app.task.PosterItem;
import app.task.StickerObject;
import app.cache.CacheStrategies;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance shares it; a tap sets it true before the listener is
     * called.
     */
    public static boolean itemClicked = false;
    Context context;
    /**
     * Each element is cast to PosterItem when bound or tapped, so an element of any other type
     * fails at that point.
     */
    List items;
    /**
     * Chooses the loading path in bindThumbnail: "MY_TEMP" and "UPLOADED" load the item URL, and
     * any other value treats the URL as a drawable name.
     */
    String source;
    /**
     * Full height in pixels; each cell and its image use half of it.
     */
    int imageHeight;
    int itemWidth;
    private ItemActionListener listener;

    public ThumbnailAdapter(Context context, List list, String source, int imageHeight, int itemWidth) {
        this.context = context;
        this.source = source;
        items = list;
        this.imageHeight = imageHeight;
        this.itemWidth = itemWidth;
    }

    /**
     * Opens the file at path and reads one serialized object, and try-with-resources closes both
     * streams. A missing file, read error or unknown class is printed and logged and also yields
     * null.
     */
    private StickerObject loadObject(String path) {
        File f = new File(path);
        try (FileInputStream fin = new FileInputStream(f);
             ObjectInputStream ois = new ObjectInputStream(fin)) {
            // The deserialized object is read and dropped; no template is returned
            ois.readObject();
            return null;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");

            return null;
        }
    }

    public void bindThumbnail(final ThumbnailHolder holder, final int position) {

        try {
            // Integer halving, so an imageHeight of 601 gives 300 pixels to both the container and
            // the image.
            holder.imageContainer.getLayoutParams().height = imageHeight / 2;
            holder.thumbnailView.getLayoutParams().height = imageHeight / 2;

            PosterItem homeItem = (PosterItem) items.get(position);

            if (source.equals("MY_TEMP") || source.equals("UPLOADED")) {
                try {

                    // Any URL containing "raw" anywhere is handled as a local serialized file, and
                    // the path part of the parsed URI is passed to loadObject.
                    if (homeItem.getUrl().contains("raw")) {

                        loadObject(Uri.parse(homeItem.getUrl()).getPath());
                        Glide.with(context);
                        // No template object is restored, so raw items always fall back to the no-image bitmap
                        throw new NullPointerException();
                    } else {

                        // The memory cache is skipped and a thumbnail at 10% size is shown first.
                        // The placeholder appears while loading, and the error drawable appears if
                        // Glide cannot load the URL.
                        Glide.with(context)
                                .load(homeItem.getUrl())
                                .diskCacheStrategy(CacheStrategies.THUMBNAIL)
                                .skipMemoryCache(true)
                                .thumbnail(0.1f)
                                .dontAnimate()
                                .placeholder(R.drawable.img_placeholder)
                                .error(R.drawable.img_error)
                                .into(holder.thumbnailView);
                    }
                } catch (Exception | Error e) {
                    // Catching Error as well as Exception means that even an out-of-memory failure
                    // in this branch ends with the no-image bitmap and not a crash.
                    e.printStackTrace();
                    new ErrorLogger().log(e, "Exception");
                    holder.thumbnailView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.no_image));
                }

            } else {

                // Resolves a drawable in this app's package whose resource name equals the item
                // URL; for example, a URL of "poster_1" resolves R.drawable.poster_1.
                int id = context.getResources().getIdentifier(homeItem.getUrl(), "drawable", context.getPackageName());

                Glide.with(context).load(id).diskCacheStrategy(CacheStrategies.THUMBNAIL)
                        .skipMemoryCache(true)
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_error)
                        .into(holder.thumbnailView);
            }
        } catch (Exception e) {
            // Any other failure, such as a null source or an element that is not a PosterItem, is
            // printed and logged, and the cell gets no fallback image.
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        }
    }


    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_itemthumb, parent, false);

        return new ThumbnailHolder(view);
    }

    public void releaseHolder(ThumbnailHolder holder) {
        // Runs the base recycle hook first, then calls the image view's onDetachedFromWindow
        // directly.
        super.onViewRecycled(holder);

        holder.thumbnailView.onDetachedFromWindow();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemActionListener itemActionListener) {
        listener = itemActionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumbnail((ThumbnailHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((ThumbnailHolder) holder);
    }

    public interface ItemActionListener {
        void onItemClick(int i, PosterItem homeItem);

        void onItemLongClick(int i, PosterItem homeItem);
    }

    /**
     * An inner, non-static class, so the handlers can reach the adapter's items, listener and
     * notifyDataSetChanged.
     */
    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        final DynamicTemplateView thumbnailView;
        RelativeLayout imageContainer;


        public ThumbnailHolder(View view) {
            super(view);
            imageContainer = view.findViewById(R.id.lay_image);
            thumbnailView = view.findViewById(R.id.image);

            thumbnailView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        itemClicked = true;
                        // getLayoutPosition is read at tap time, so the item passed matches the
                        // row shown now. A null listener or an out-of-range position throws, and
                        // the catch refreshes the whole list instead.
                        listener.onItemClick(getLayoutPosition(), (PosterItem) items.get(getLayoutPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();

                        notifyDataSetChanged();

                    }
                }
            });
            thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        listener.onItemLongClick(getLayoutPosition(), (PosterItem) items.get(getLayoutPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();

                        notifyDataSetChanged();

                    }

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        }
    }

}
