// Stand-in for the material tab strip's listener (it.neokree materialtabs is not served).
package tabs;

public interface TabActionListener {
    void onTabSelected(TabItem tab);

    void onTabReselected(TabItem tab);

    void onTabUnselected(TabItem tab);
}
