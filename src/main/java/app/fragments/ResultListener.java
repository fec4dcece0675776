package app.fragments;

/**
 * Delivers one result. The meaning of type, value and value2 is set by each caller.
 */
public interface ResultListener {
	public void onResult(int type, String value, int value2);
}
