/*
 * Static Java-callable wrappers over kotlinx.coroutines flow builders: wrapFlow returns a
 * cancellable view of an existing flow, and createFlow builds a cold flow that runs the given
 * suspending block on each collection.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowKt {
  public static final <T> Flow<T> wrapFlow(Flow<? extends T> flow) {
    return kotlinx.coroutines.flow.FlowKt.cancellable(flow);
  }
  
  public static final <T> Flow<T> createFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
    return kotlinx.coroutines.flow.FlowKt.flow(block);
  }
}
