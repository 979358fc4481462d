/*
 * Holds one ValueSource, fixed at construction, whose values are of type T or a subtype of it.
 */
package ybad;

public class FlowValue<T> {
    private final ValueSource<? extends T> source;

    public FlowValue(ValueSource<? extends T> source) {
        this.source = source;
    }

    public ValueSource<? extends T> getSource() {
        return source;
    }
}
