/*
 * Logs a single key and value as their own event: each call builds, fills and submits a fresh
 * EventLog.
 */
package flipboard.io;

// Shortcuts for one-value usage events.
public final class UsageTracker {
  public static void logDuration(String name, long millis) {
    logEvent(name, "duration", millis);
  }

  public static void logEvent(String name, String key, Object value) {
    EventLog log = new EventLog(name);
    log.set(key, value);
    log.submit();
  }
}
