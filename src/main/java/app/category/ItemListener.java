package app.category;

public interface ItemListener {
	/**
	 * Reports a single picked item: its id, image name and display text.
	 */
	void onItemPicked(String id, String imageName, String text, boolean isVisible);
}
