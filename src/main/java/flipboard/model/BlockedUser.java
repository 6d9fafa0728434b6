/*
 * Identifies a blocked user by id, display name and service.
 */
package flipboard.model;

// A user the current user blocked.
public class BlockedUser {
  public String userId, displayName, service;
}
