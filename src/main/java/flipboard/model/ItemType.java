/*
 * Item types for tracking events; display_item is the only constant.
 */
package flipboard.model;

public enum ItemType {
  display_item;
}
