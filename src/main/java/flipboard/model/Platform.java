/*
 * Client platforms; android is the only constant and the fixed value in tracking events.
 */
package flipboard.model;

public enum Platform {
  android;
}
