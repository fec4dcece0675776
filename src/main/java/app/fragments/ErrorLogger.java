package app.fragments;

import android.util.Log;

/**
 * Writes a caught error to the log under the given tag.
 */
public class ErrorLogger {
    public void log(Throwable throwable, String tag) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
