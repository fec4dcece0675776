// Stand-in for the material tab strip's tab (it.neokree materialtabs is not served): a text tab.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialTab {
    // The title view; SelectImageTwoActivity reads it by this name, through reflection.
    private final TextView f;
    private MaterialTabListener listener;
    private int position;

    public MaterialTab(Context context, boolean hasIcon) {
        f = new TextView(context);
        f.setGravity(Gravity.CENTER);
        f.setPadding(8, 0, 8, 0);
        f.setTextColor(Color.WHITE);
    }

    public MaterialTab setText(CharSequence text) {
        f.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public MaterialTabListener getTabListener() {
        return listener;
    }

    public TextView getView() {
        return f;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
