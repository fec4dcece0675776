/*
 * Callbacks that SizeFragment sends its hosting activity: a picked ratio with its reward flag, a
 * reset, and a size tag.
 */
package app.category;

public interface OptionListener {
	void onOptionSelected(final String ratio, boolean needsReward);
	void onResetRequested();
	void onSizeTagSelected(String tag);
}
