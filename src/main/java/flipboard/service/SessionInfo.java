/*
 * A single public field; count is kept as text, not as a number.
 */
package flipboard.service;

/**
 * This run's session: count is the number of sessions so far.
 */
public final class SessionInfo {
  public String count;
}
