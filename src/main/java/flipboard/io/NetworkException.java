/*
 * Unchecked exception carrying a failed request's message and its underlying cause.
 */
package flipboard.io;

/**
 * A request that could not reach the server.
 */
public class NetworkException extends RuntimeException {
  public NetworkException(String message, Throwable cause) {
    super(message, cause);
  }
}
