/*
 * Checks that invokeBlock passes the coroutine suspension marker through unchanged and reports any
 * other result of the wrapped block, here a string, as Unit; null scope and continuation are
 * enough for both calls.
 */
package app.coroutine;

import static org.junit.Assert.assertSame;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class SuspendBlockWrapperTest {

    @Test
    public void passesTheSuspensionMarkerAndReportsAnythingElseAsUnit() {
        Object marker = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        assertSame(marker, new SuspendBlockWrapper((scope, completion) -> marker).invokeBlock(null, null));
        assertSame(Unit.INSTANCE, new SuspendBlockWrapper((scope, completion) -> "value").invokeBlock(null, null));
    }
}
