/*
 * Declares an empty class with no fields or methods.
 */
package ybad;

public class FlowAdapterBase {
}
