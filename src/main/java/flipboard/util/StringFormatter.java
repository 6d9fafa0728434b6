package flipboard.util;

/**
 * String.format in one place.
 */
public final class StringFormatter {
  public static String format(String format, Object... args) {
    return String.format(format, args);
  }
}
