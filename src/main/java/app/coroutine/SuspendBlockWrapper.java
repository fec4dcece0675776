/*
 * Adapts a two-argument function, called with a SuspendScope and a Continuation, to SuspendBase's
 * invokeBlock.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

final class SuspendBlockWrapper extends SuspendBase {
   private final Function2 block;

   public SuspendBlockWrapper(Function2 block) {
      this.block = block;
   }

   @Override
   public Object invokeBlock(SuspendScope subject, Continuation completion) {
      Object result = this.block.invoke(subject, completion);
      // The coroutine-suspended marker passes through unchanged so the caller can see the block
      // suspended; any other return value is replaced by Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
