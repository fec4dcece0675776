/*
 * Binds an array of SizeOption entries to RecyclerView rows, each showing a title, a subtitle, a
 * thumbnail that Glide loads from a drawable looked up by name, and a lock icon. A single locked
 * flag covers every row, and setLocked changes it and redraws all rows. A tap on a thumbnail sends
 * the row position and its SizeOption to the ItemClickListener set through setListener. A tap
 * before any listener is set is only logged, because the resulting exception is caught.
 */
package app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.test.SimpleFontTextview;
import com.dalsarix.postermaker.utility.CustomSquareImageView;

import app.cache.CacheStrategies;
import app.fragments.ErrorLogger;

public class SizeAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor keeps this reference rather than a copy, and both getItemCount and the click
     * handler read this same array, so its length fixes the row count.
     */
    SizeOption[] items;
    /**
     * Applies to every row at once; there is no lock per item.
     */
    boolean locked;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int pos, SizeOption info);
    }

    public SizeAdapter(Context context, SizeOption[] items, boolean isLocked) {
        this.context = context;
        this.items = items;
        this.locked = isLocked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SizeViewHolder instances.
        bindItem((SizeViewHolder) holder, position);
    }

    public void bindItem(SizeViewHolder holder, int position) {
        try {
            // A position past the end of the array throws here, and the catch below logs it and
            // leaves the row's views unchanged.
            SizeOption info = items[position];
            String imageName = info.getImageName();
            // getIdentifier returns 0 when the package has no drawable with this name.
            int resourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            holder.title.setText(info.getTitle());
            holder.subtitle.setText(info.getSubtitle());

            // Skips the memory cache and first shows a request at one tenth of full size. The
            // placeholder covers the time spent loading, and the error drawable covers a failed
            // load.
            Glide.with(context)
                    .load(resourceId)
                    .diskCacheStrategy(CacheStrategies.THUMBNAIL)
                    .skipMemoryCache(true)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_error)
                    .into(holder.thumbnail);

            if (!locked) {
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        }
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sizes, parent, false);
        return new SizeViewHolder(view);
    }

    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
        // Rebinds all rows so that each lock icon follows the new flag.
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {
        CustomSquareImageView thumbnail;
        SimpleFontTextview title;
        SimpleFontTextview subtitle;
        ImageView lockIcon;

        public SizeViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt1);
            this.subtitle = itemView.findViewById(R.id.txt2);
            this.thumbnail = itemView.findViewById(R.id.img1);
            this.lockIcon = itemView.findViewById(R.id.img_lock);

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getLayoutPosition returns -1 while the row is not laid out, which falls
                        // outside the array; that case is caught and logged, and the list is
                        // redrawn.
                        listener.onItemClick(getLayoutPosition(), getOuter().items[getLayoutPosition()]);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        new ErrorLogger().log(e, "Exception");
                        notifyDataSetChanged();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        new ErrorLogger().log(e, "Exception");
                    }
                }
            });
        }

        /**
         * Gives the click handler the enclosing adapter, whose items array it reads.
         */
        private SizeAdapter getOuter() {
            return SizeAdapter.this;
        }
    }
}
