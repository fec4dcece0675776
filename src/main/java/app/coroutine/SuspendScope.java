package app.coroutine;

/**
 * The scope a suspending block runs in.
 */
public interface SuspendScope {
}
