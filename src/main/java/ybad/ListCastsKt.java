/*
 * Cast helpers that report each ClassCastException to ErrorReporter, tagged with this class name,
 * before rethrowing it. toMutableList rejects any ReadOnlyMarker object with a message of the form
 * "<class> cannot be cast to kotlin.collections.MutableList" and otherwise casts to a raw List.
 */
package ybad;

import java.util.List;

public class ListCastsKt {
    private static <T extends Throwable> T reportError(final T cause) {
        ErrorReporter.report(cause, ListCastsKt.class.getName());
        return cause;
    }

    public static List castToList(Object list) {
        try {
            //noinspection unchecked
            return (List)list;
        } catch (ClassCastException cause) {
            reportCastException(cause);
            // reportCastException always rethrows, so this throw is never reached; it only ends
            // the path for the compiler.
            throw null;
        }
    }


    public static void throwCastError(final Object receiver, final String expectedType) {
        final String actualType = receiver == null ? "null" : receiver.getClass().getName();

        throwCastException(actualType + " cannot be cast to " + expectedType);
        throw null;
    }

    public static void throwCastException(final String message) {
        reportCastException(new ClassCastException(message));
        throw null;
    }

    public static ClassCastException reportCastException(final ClassCastException cause) {
        reportError(cause);
        throw cause;
    }

    // 只读集合不能当作可变List使用
    public static List toMutableList(final Object receiver) {
        if (receiver instanceof ReadOnlyMarker) {
            throwCastError(receiver, "kotlin.collections.MutableList");
            throw null;
        }
        //noinspection unchecked
        return castToList(receiver);
    }
}
