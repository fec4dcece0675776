/*
 * Feeds font names to an AdapterView, showing each row's text in its own typeface and highlighting
 * one chosen row. Rows are inflated once and reused through a holder kept in the view's tag.
 * Position 0 uses the default typeface, and every other entry is loaded from the app assets by its
 * name. setSelectedPosition stores the choice and redraws all rows.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class FontListAdapter extends BaseAdapter {

    private final String[] fonts;
    /**
     * Holds -1 when no row is highlighted; any negative value has the same effect.
     */
    int selectedPosition = -1;
    private Context context;

    public FontListAdapter(Context context, String[] font) {
        this.context = context;
        this.fonts = font;

    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {

        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontItemHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse. Its holder is saved in the tag,
        // so the child views are found only once.
        if (convertView == null) {
            viewHolder = new FontItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(com.dalsarix.postermaker.R.layout.libtext_grid_assets_main, null);
            viewHolder.layItem = convertView.findViewById(com.dalsarix.postermaker.R.id.layItem);
            viewHolder.text = convertView.findViewById(com.dalsarix.postermaker.R.id.grid_text);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (FontItemHolder) convertView.getTag();


        // The first entry previews the default typeface, the rest are asset fonts
        if (position == 0) {
            viewHolder.text.setTypeface(Typeface.DEFAULT);
        } else {
            // Entries after the first are asset paths, and a new Typeface is created on each bind.
            viewHolder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        }


        // Resetting first clears any highlight a reused row carries from the row it showed before.
        viewHolder.layItem.setBackgroundColor(Color.TRANSPARENT);

        if (selectedPosition >= 0 && (position == selectedPosition)) {

            viewHolder.layItem.setBackgroundColor(ContextCompat.getColor(context, com.dalsarix.postermaker.R.color.layItemColor));


        }

        return convertView;
    }

    public class FontItemHolder {
        RelativeLayout layItem;
        TextView text;

    }
}
