package app.category;

public interface ItemListener {
	/**
	 * Reports a single picked template: its name, colour theme, image path and lock.
	 */
	void onItemPicked(String name, String colorTheme, String path, boolean locked);
}
