/*
 * Container categories for tracking events; section is the only constant.
 */
package flipboard.model;

public enum ContainerType {
  section;
}
