/*
 * Supplies square thumbnail cells for a picker grid of either backgrounds or textures, chosen by
 * the type string given at construction. The count and each cell's image come from the matching
 * AssetLists array; any other type gives an empty grid. Cells are inflated once and reused through
 * a holder kept in the view's tag. Each image is loaded with Glide from what
 * JniUtils.decryptResourceJNI returns for the entry. A lock icon is shown on cells from the tenth
 * onward unless the application object reports premium.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsarix.postermaker.main.JniUtils;
import com.dalsarix.postermaker.main.PosterMakerApplication;
import com.dalsarix.postermaker.utility.CustomSquareFrameLayout;
import com.dalsarix.postermaker.utility.CustomSquareImageView;

import app.fragments.AssetLists;
import app.cache.CacheStrategies;

public class PickerThumbAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    String type;
    PosterMakerApplication app;

    /**
     * type must be "Background" or "Texture" to show any cells. app may be null, which leaves the
     * later cells locked.
     */
    public PickerThumbAdapter(Context context, String type, PosterMakerApplication app) {
        this.context = context;
        this.type = type;
        this.app = app;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The comparison is case-sensitive; an unknown type gives a count of 0, so getView is
        // never asked for a cell.
        if (type.equals("Background")) {
            return AssetLists.backgrounds.length;
        } else if (type.equals("Texture")) {
            return AssetLists.textures.length;
        } else {
            return 0;
        }
    }

    public Object getItem(int i) {
        // The grid does not use item objects or ids, so these return fixed values.
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbHolder viewHolder = null;
        // A cell is inflated only when no view is passed in for reuse; its child views are stored
        // in a holder in the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(com.dalsarix.postermaker.R.layout.picker_grid_item_gallery_thumbnail, null);

            viewHolder = new ThumbHolder();
            viewHolder.root = convertView.findViewById(com.dalsarix.postermaker.R.id.root);
            viewHolder.thumbnail = convertView.findViewById(com.dalsarix.postermaker.R.id.thumbnail_image);
            viewHolder.lockIcon = convertView.findViewById(com.dalsarix.postermaker.R.id.img_lock);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThumbHolder) convertView.getTag();
        }

        if (type.equals("Background")) {
            // Loads a tenth-size preview first, skips the memory cache, and shows the placeholder
            // while loading and the error drawable on failure.
            Glide.with(context).load(JniUtils.decryptResourceJNI(context,AssetLists.backgrounds[position])).diskCacheStrategy(CacheStrategies.THUMBNAIL).skipMemoryCache(true).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(com.dalsarix.postermaker.R.drawable.img_placeholder).error(com.dalsarix.postermaker.R.drawable.img_error).into(viewHolder.thumbnail);
        } else if (type.equals("Texture")) {
            Glide.with(context).load(JniUtils.decryptResourceJNI(context,AssetLists.textures[position])).diskCacheStrategy(CacheStrategies.THUMBNAIL).skipMemoryCache(true).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(com.dalsarix.postermaker.R.drawable.img_placeholder).error(com.dalsarix.postermaker.R.drawable.img_error).into(viewHolder.thumbnail);
        }

        // Items after the ninth show a lock unless the app reports them as unlocked
        if (position > 8) {
            // The app is checked for null before isPremium is called.
            if (app != null && app.isPremium()) {
                viewHolder.lockIcon.setVisibility(View.GONE);
            } else {
                viewHolder.lockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Visibility is set on every path because a reused cell may still show the lock from a
            // later position.
            viewHolder.lockIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ThumbHolder {
        CustomSquareFrameLayout root;
        CustomSquareImageView thumbnail;
        ImageView lockIcon;
    }
}
