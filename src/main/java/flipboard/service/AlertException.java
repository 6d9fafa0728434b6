/*
 * Checked exception carrying the alert feed item that a section returned.
 */
package flipboard.service;

import flipboard.model.FeedItem;

// A section answered with an alert item instead of content.
public final class AlertException extends Exception {
  public FeedItem alert;

  public AlertException(FeedItem alert) {
    this.alert = alert;
  }
}
