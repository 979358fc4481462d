/*
 * Base result of a pay request; message defaults to an empty string.
 */
package ybad;

public class PayErrorInfo {
    public String message = "";
}
