package app.flow;

import coroutine.ResumeCallback;
import function.TwoArgFunction;
import lang.UnitValue;

public final class FlowKt {
  public static final <T> Flow<T> wrapFlow(Flow<? extends T> flow) {
    return FlowOperators.wrapFlow(flow);
  }
  
  public static final <T> Flow<T> createFlow(TwoArgFunction<? super FlowCollector<? super T>, ? super ResumeCallback<? super UnitValue>, ? extends Object> block) {
    return FlowBuilders.createFlow(block);
  }
}
