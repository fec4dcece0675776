// Stand-in for the size screen's scrolling category strip (not served): a row of text tabs, the
// selected one highlighted.
package com.msl.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabHost extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int index, String category);
    }

    private final LinearLayout strip;
    private Typeface font;
    private OnTabClickListener listener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setTabFont(Typeface font) {
        this.font = font;
    }

    public void addTab(String title) {
        final int index = strip.getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setTypeface(font);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(24, 16, 24, 16);
        tab.setOnClickListener(v -> setTabSelected(index));
        strip.addView(tab);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setTabSelected(int index) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == index ? Color.parseColor("#3949AB") : Color.TRANSPARENT);
        }
        if (listener != null) {
            listener.onTabClick(index, ((TextView) strip.getChildAt(index)).getText().toString());
        }
    }
}
