package app.coroutine;

import kotlin.coroutines.Continuation;

/**
 * A suspending block run in a scope: returns its result or the suspension marker.
 */
public abstract class SuspendBase {
    public abstract Object invokeBlock(SuspendScope subject, Continuation completion);
}
