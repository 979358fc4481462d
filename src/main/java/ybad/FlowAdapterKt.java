/*
 * Wraps a ValueSource in a FlowValue by delegating to FlowFactory.create.
 */
package ybad;

public final class FlowAdapterKt extends FlowAdapterBase {
    public static <T> FlowValue<T> toFlowable(final ValueSource<? extends T> source) {
        return FlowFactory.create(source);
    }
}
