/*
 * Wraps android.util.Log under a fixed tag, with info, warning and error levels. Format strings go
 * through StringFormatter, so they are formatted in Locale.US. The report and logException
 * overloads add nothing of their own: each logs at error level.
 */
package flipboard.util;

import android.util.Log;

/**
 * Named logger over android.util.Log; messages are formatted with StringFormatter.
 */
public final class Logger {
  public static final Logger main = create("main");

  final String name;

  private Logger(String name) {
    this.name = name;
  }

  public static Logger create(String name) {
    return new Logger(name);
  }

  public void log(String message) {
    Log.i(name, message);
  }

  public void warning(String format, Object... args) {
    // Formatting happens before the call to Log, so a bad format string throws here, in the
    // caller.
    Log.w(name, StringFormatter.format(format, args));
  }

  public void warning(Throwable t) {
    Log.w(name, t);
  }

  public void error(String format, Object... args) {
    Log.e(name, StringFormatter.format(format, args));
  }

  public void error(Throwable t) {
    // The message is String.valueOf(t), and passing t again makes Log append its stack trace.
    Log.e(name, String.valueOf(t), t);
  }

  public void report(String format, Object... args) {
    error(format, args);
  }

  public void report(Throwable t) {
    error(t);
  }

  public void logException(Throwable t) {
    error(t);
  }
}
