/*
 * Shows the colours of the swatch_colors resource array in a grid and marks the one whose hex
 * matches the current colour. A tap makes that colour current, redraws the marks and passes it to
 * the listener as a "Color" choice. The current colour comes from setHexColor or the "hexColor"
 * argument, and the listener from setListener or, failing that, the host activity.
 */
package app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.dalsarix.postermaker.R;

/**
 * A grid of plain colour swatches; the current colour is marked and a pick is handed on as hex
 * without '#'.
 */
public class ColorFragment extends Fragment {

    private GradientCallback listener;
    private String hexColor = "";

    public void setListener(GradientCallback listener) {
        this.listener = listener;
    }

    public void setHexColor(String hexColor) {
        // Null becomes empty, which matches no swatch, so no mark is shown.
        this.hexColor = hexColor == null ? "" : hexColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        if (getArguments() != null) {
            // Runs after any earlier setHexColor call, so when arguments exist their value
            // replaces it, and a missing key, read as null, clears it.
            setHexColor(getArguments().getString("hexColor"));
        }
        if (listener == null) {
            // Throws ClassCastException if the host activity does not implement GradientCallback.
            listener = (GradientCallback) getActivity();
        }
        final int[] colors = getResources().getIntArray(R.array.swatch_colors);
        GridView grid = view.findViewById(R.id.color_grid);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return colors.length;
            }

            public Object getItem(int position) {
                return colors[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView != null ? convertView : inflater.inflate(R.layout.color_item, parent, false);
                cell.findViewById(R.id.swatch).setBackgroundColor(colors[position]);
                // Case is ignored, so a stored "ff0000" still marks the swatch 0xFFFF0000.
                cell.findViewById(R.id.mark).setVisibility(toHex(colors[position]).equalsIgnoreCase(hexColor) ? View.VISIBLE : View.GONE);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, v, position, id) -> {
            hexColor = toHex(colors[position]);
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            listener.applyGradient("", "Color", hexColor, null, null, "", 0, "", false);
        });
        return view;
    }

    /** "RRGGBB" of an opaque colour. */
    static String toHex(int color) {
        // Drops the alpha byte, so 0x80112233 and 0xFF112233 both give "112233".
        return String.format("%06X", color & 0xFFFFFF);
    }
}
