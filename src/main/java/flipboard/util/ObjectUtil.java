/*
 * Treats two nulls as equal and a null against a non-null as unequal; otherwise it uses the first
 * argument's equals.
 */
package flipboard.util;

// Null-safe equality helpers.
public final class ObjectUtil {
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalStrings(String a, String b) {
        return equal(a, b);
    }
}
