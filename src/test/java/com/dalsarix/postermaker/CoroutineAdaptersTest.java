/*
 * Checks that IterableCollector.collect takes a Kotlin sequence, hands its iterator to
 * collectIterator and returns Unit unless collectIterator answers with the coroutine suspension
 * marker. The marker is passed back as is. The stub collector records every element it drains.
 */
package com.dalsarix.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.flow.IterableCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.SequencesKt;

import org.junit.Test;

public class CoroutineAdaptersTest {

    /**
     * A stub that drains the iterator it is given into seen and returns whatever answer holds, so
     * each call's result can be chosen.
     */
    static class Collector extends IterableCollector {
        final List<Object> seen = new ArrayList<>();
        Object answer;

        @Override
        public Object collectIterator(Iterator value, Continuation continuation) {
            value.forEachRemaining(seen::add);
            // The answer of collectIterator becomes collect's result only when it is the
            // suspension marker.
            return answer;
        }

        @Override
        public Object emit(Object value, Continuation continuation) {
            return null;
        }
    }

    @Test
    public void collectHandsOnTheIteratorAndKeepsOnlyTheSuspensionMarker() {
        Collector collector = new Collector();
        collector.answer = "done";
        // Any other answer, here "done", is reported as Unit, after both elements were handed over
        // in order.
        assertSame(Unit.INSTANCE, collector.collect(SequencesKt.sequenceOf("a", "b"), null));
        assertEquals(Arrays.asList("a", "b"), collector.seen);

        // The same collector is reused, so seen keeps "a" and "b"; only the returned marker is
        // checked here.
        collector.answer = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), collector.collect(SequencesKt.sequenceOf("c"), null));
    }
}
