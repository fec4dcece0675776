package app.flow;

import java.util.Iterator;

import s1.p_2;
import u1.d_2;
import v1.b_2;

public abstract class IterableCollector {
    public abstract Object collectIterator(Iterator value, d_2 continuation);

    /**
     * Any result other than b_2.c() is discarded, and p_2.a is returned in its place.
     */
    public final Object collect(ElementSource iterable, d_2 continuation) {
        Object result = collectIterator(iterable.iterator(), continuation);
        // A suspended result is handed back to the caller unchanged
        if (result == b_2.c()) {
            return result;
        }
        return p_2.a;
    }

    public abstract Object emit(Object value, d_2 continuation);
}
