/*
 * Generic source whose get call yields one value of type T.
 */
package ybad;

public interface ValueSource<T> {
    T get();
}
