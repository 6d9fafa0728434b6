/*
 * Three content quality levels: NONE, Medium and FULL.
 */
package flipboard.service;

public enum ContentQuality {
  NONE, Medium, FULL
}
