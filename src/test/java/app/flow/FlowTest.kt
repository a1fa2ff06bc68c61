/*
 * Checks that createFlow turns a suspending block into a cold flow. Nothing runs until collection,
 * every collection runs the block again, and wrapFlow passes the same items through while
 * collecting its upstream.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.Continuation

class FlowTest {
    @Test
    @Suppress("UNCHECKED_CAST")
    fun createdFlowRunsItsBlockWhenCollected() {
        var runs = 0
        val block: suspend FlowCollector<Int>.() -> Unit = { runs++; emit(1); emit(2) }
        // At runtime, a suspend lambda with a receiver is a two-argument function taking the
        // receiver and a Continuation, which is the shape createFlow accepts.
        val flow = FlowKt.createFlow<Int>(block as Function2<FlowCollector<Int>, Continuation<Unit>, Any?>)
        assertEquals(0, runs)
        assertEquals(listOf(1, 2), runBlocking { flow.toList() })
        assertEquals(listOf(1, 2), runBlocking { FlowKt.wrapFlow(flow).toList() })
        // One run for the direct collection and one for the wrapped one.
        assertEquals(2, runs)
    }
}
