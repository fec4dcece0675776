package app.fragments;

/**
 * Delivers one tapped item: its type, name and position.
 */
public interface ResultListener {
	public void onResult(int type, String name, int position);
}
