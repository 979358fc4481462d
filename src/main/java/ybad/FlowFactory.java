/*
 * Wraps a ValueSource in a new FlowValue, inferring its type parameter.
 */
package ybad;

public class FlowFactory {
    public static <T> FlowValue<T> create(ValueSource<? extends T> source) {
        return new FlowValue<>(source);
    }
}
