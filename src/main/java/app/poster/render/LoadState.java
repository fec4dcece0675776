package app.poster.render;

/**
 * load state of a loader task
 */

public enum LoadState {
    /**
     * A loader task's states; DETACHEDFROMWINDOW is kept apart from CANCELLED.
     */
    INITIALIZED, ISRUNNING, CANCELLED, COMPLETE, DETACHEDFROMWINDOW;
}
