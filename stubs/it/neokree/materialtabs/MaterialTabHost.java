// Stand-in for the material tab strip (it.neokree materialtabs is not served): a row of text tabs,
// the selected one underlined by a lighter background.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<>();
    private int selected = -1;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab; a tap on it selects it and tells its listener. */
    public void addTab(final MaterialTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.getView().setOnClickListener(v -> select(tab.getPosition(), true));
        if (selected < 0) {
            setSelectedNavigationItem(0);
        }
    }

    public void setSelectedNavigationItem(int position) {
        select(position, false);
    }

    private void select(int position, boolean tapped) {
        MaterialTab tab = tabs.get(position);
        if (tapped && tab.getTabListener() != null) {
            if (position == selected) {
                tab.getTabListener().onTabReselected(tab);
            } else {
                if (selected >= 0) tabs.get(selected).getTabListener().onTabUnselected(tabs.get(selected));
                tab.getTabListener().onTabSelected(tab);
            }
        }
        selected = position;
        for (MaterialTab each : tabs) {
            each.getView().setBackgroundColor(each == tab ? Color.argb(80, 255, 255, 255) : Color.TRANSPARENT);
        }
    }
}
