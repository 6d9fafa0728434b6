/*
 * Sent through notifyObservers: IN_PROGRESS carries a Boolean, and EXCEPTION carries the
 * exception.
 */
package flipboard.service;

/**
 * What a section tells its observers: an exception, or whether it is loading.
 */
public enum SectionMessage {
  EXCEPTION, IN_PROGRESS
}
