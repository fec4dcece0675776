/*
 * Lets the user pick one of the preset colour pairs in gradient_presets, switch between linear and
 * radial, and see the result on a preview box shaped to the poster's ratio. Starting values come
 * from the fragment's arguments, or else the first preset pair, top-to-bottom linear and radius
 * 50. Grid taps and the type buttons only change fields and redraw the preview; only the apply
 * button sends colours, orientation, type and radius to the host activity.
 */
package app.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.dalsarix.postermaker.R;

import utils.DisplayUtils;

/**
 * Picks a preset two-colour gradient, linear or radial, previewed in the poster's ratio.
 */
public class GradientFragment extends Fragment {

    private int[] colors;
    private String type = "LINEAR";
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    /**
     * Radial radius as a percentage of the preview's shorter side.
     */
    private int radius = 50;
    private String ratio = "1:1";
    private View preview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gradient, container, false);
        // Stored as consecutive pairs: swatch n uses entries 2n and 2n + 1, so the grid shows
        // length / 2 swatches.
        final int[] presets = getResources().getIntArray(R.array.gradient_presets);
        colors = new int[]{presets[0], presets[1]};
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("ratio") != null) ratio = args.getString("ratio");
            if (args.getIntArray("colorArr") != null) colors = args.getIntArray("colorArr");
            if ("RADIAL".equals(args.getString("typeGradient"))) type = "RADIAL";
            if (args.getSerializable("orintation") != null) orientation = (GradientDrawable.Orientation) args.getSerializable("orintation");
            // getInt returns 0 for a missing key, so only a positive stored radius replaces the
            // default.
            if (args.getInt("prog_radious") > 0) radius = args.getInt("prog_radious");
        }
        preview = view.findViewById(R.id.gradient_preview);
        GridView grid = view.findViewById(R.id.gradient_grid);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return presets.length / 2;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView != null ? convertView : inflater.inflate(R.layout.color_item, parent, false);
                // Swatches are always drawn top to bottom, whatever orientation is chosen.
                cell.findViewById(R.id.swatch).setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{presets[2 * position], presets[2 * position + 1]}));
                cell.findViewById(R.id.mark).setVisibility(View.GONE);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, v, position, id) -> {
            colors = new int[]{presets[2 * position], presets[2 * position + 1]};
            showPreview();
        });
        view.findViewById(R.id.btn_linear).setOnClickListener(v -> {
            type = "LINEAR";
            showPreview();
        });
        view.findViewById(R.id.btn_radial).setOnClickListener(v -> {
            type = "RADIAL";
            showPreview();
        });
        // Casts the host activity, which throws ClassCastException if it does not implement
        // GradientCallback.
        view.findViewById(R.id.btn_apply).setOnClickListener(v -> ((GradientCallback) getActivity())
                .applyGradient("", "Gradient", "", orientation, colors, type, radius, "", false));
        // Applies the stored ratio now that the preview exists; a setRatio call made before
        // onCreateView only stored the ratio.
        setRatio(ratio);
        return view;
    }

    /** Reshapes the preview to the ratio "W:H" (any further parts are the pixel size). */
    public void setRatio(String ratio) {
        this.ratio = ratio;
        if (preview == null) return;
        String[] parts = ratio.split(":");
        // Needs at least two numeric parts; anything else throws while indexing or parsing.
        float w = Float.parseFloat(parts[0]), h = Float.parseFloat(parts[1]);
        int side = Math.round(DisplayUtils.dpToPx(getActivity(), 160));
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        // The longer side gets the full square side: with a side of 320, "16:9" gives 320 x 180
        // and "9:16" gives 180 x 320.
        params.width = w >= h ? side : Math.round(side * w / h);
        params.height = w >= h ? Math.round(side * h / w) : side;
        preview.setLayoutParams(params);
        showPreview();
    }

    private void showPreview() {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        if (type.equals("RADIAL")) {
            drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            ViewGroup.LayoutParams params = preview.getLayoutParams();
            // For example, a 320 x 180 preview with radius 50 gives 180 * 50 / 100 = 90 pixels.
            drawable.setGradientRadius(Math.min(params.width, params.height) * radius / 100f);
        }
        preview.setBackground(drawable);
    }
}
