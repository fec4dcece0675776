package app.flow;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.Sequence;

public abstract class IterableCollector {
    public abstract Object collectIterator(Iterator value, Continuation continuation);

    /**
     * Any result other than IntrinsicsKt.getCOROUTINE_SUSPENDED() is discarded, and Unit.INSTANCE is returned in its place.
     */
    public final Object collect(Sequence iterable, Continuation continuation) {
        Object result = collectIterator(iterable.iterator(), continuation);
        // A suspended result is handed back to the caller unchanged
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public abstract Object emit(Object value, Continuation continuation);
}
