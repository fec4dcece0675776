// Stand-in for the material tab strip's tab (it.neokree materialtabs is not served): a text tab.
package tabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class TabItem {
    private final TextView f;
    private TabActionListener listener;
    private int position;

    public TabItem(Context context, boolean hasIcon) {
        f = new TextView(context);
        f.setGravity(Gravity.CENTER);
        f.setPadding(8, 0, 8, 0);
        f.setTextColor(Color.WHITE);
    }

    public TabItem setText(CharSequence text) {
        f.setText(text);
        return this;
    }

    public TabItem setTabListener(TabActionListener listener) {
        this.listener = listener;
        return this;
    }

    public TabActionListener getTabListener() {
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
