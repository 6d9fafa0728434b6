package flipboard.service;

// The server cancelled a section's update.
public final class CancelledException extends Exception {
}
