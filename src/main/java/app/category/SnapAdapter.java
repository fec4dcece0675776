/*
 * Fills a grid with the thumbnails named in resourceNames. For each row, the bytes returned by
 * JniUtils.decryptResourceJNI are drawn by Glide, and a lock icon covers rows past the first nine
 * unless the user is premium. Views are reused through a SnapViewHolder stored as the view's tag.
 * refresh redraws every row so that the lock icons follow a change in premium status.
 */
package app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.JniUtils;
import com.dalsarix.postermaker.main.PosterMakerApplication;
import com.dalsarix.postermaker.utility.CustomSquareImageView;

import java.util.ArrayList;

import app.cache.CacheStrategies;

public class SnapAdapter extends BaseAdapter {

	public SnapViewHolder holder = null;
	LayoutInflater inflater;
	String resourceNames[];
	private Context context;
	ArrayList entries;
	PosterMakerApplication app;

	public SnapAdapter(Context context, String[] resourceNames, ArrayList entries, PosterMakerApplication app) {
		this.context = context;
		this.resourceNames = resourceNames;
		this.entries = entries;
		this.app = app;
		inflater = LayoutInflater.from(context);

	}
	/**
	 * The bytes are fetched on the calling thread at every bind, then loaded without the memory
	 * cache, center-cropped, with placeholder and error drawables.
	 */
	void loadThumbnail(String name, ImageView imageCurrent) {
		final byte[] bytes = JniUtils.decryptResourceJNI(context, name);
		Glide
				.with(context)
				.load(bytes)
				.diskCacheStrategy(CacheStrategies.THUMBNAIL)
				.skipMemoryCache(true)
				.thumbnail(0.1f)
				.dontAnimate()
				.centerCrop()
				.placeholder(R.drawable.img_placeholder)
				.error(R.drawable.img_error)
				.into(imageCurrent);

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in; otherwise its holder is read
		// back from the tag.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_snap, null);
			holder = new SnapViewHolder();
			holder.thumbnail = convertView.findViewById(R.id.thumbnail_image);
			holder.lockIcon = convertView.findViewById(R.id.img_lock);
			convertView.setTag(holder);
		} else {
			holder = (SnapViewHolder) convertView.getTag();
		}

		loadThumbnail(resourceNames[position], holder.thumbnail);

		// Positions 0 to 8 are always free. From position 9 on, the lock shows unless app is
		// non-null and premium.
		if (position > 8) {
			boolean isUnlocked = false;

			if (app != null && app.isPremium())
				isUnlocked = true;

			if (!isUnlocked) {
				holder.lockIcon.setVisibility(View.VISIBLE);
			} else {
				holder.lockIcon.setVisibility(View.GONE);
			}
		} else {
			holder.lockIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// The row count follows resourceNames alone.
		return resourceNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class SnapViewHolder {
		public CustomSquareImageView thumbnail;
		public ImageView lockIcon;
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
