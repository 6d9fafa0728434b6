/*
 * All three arguments are plain Object, so implementations cast them themselves.
 */
package flipboard.util;

/**
 * Told of an event: the source, the message and its data.
 */
public interface Observer {
  void onEvent(Object source, Object message, Object data);
}
