/*
 * Formats through one static call that fixes the locale, so Logger output reads the same on every
 * device.
 */
package flipboard.util;

import java.util.Locale;

/**
 * String.format in one place, in Locale.US so that numbers in URLs keep a dot in any locale.
 */
public final class StringFormatter {
  public static String format(String format, Object... args) {
    return String.format(Locale.US, format, args);
  }
}
