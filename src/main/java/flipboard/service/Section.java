/*
 * Holds one section: its meta, which is also what User serializes when saving; its item list,
 * which SectionUpdater replaces wholesale after a fetch; and the observers that hear progress and
 * errors. All three constructors lead to the first, which fills only the remote id, title, service
 * and image.
 */
package flipboard.service;

import flipboard.model.Author;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.Option;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A section of content: its meta, its items, and the observers told while it loads.
 */
public final class Section {
  final FeedItem2 meta = new FeedItem2();
  public List<FeedItem> items = new ArrayList<FeedItem>();
  /**
   * Copy-on-write, so notifyObservers iterates a snapshot and an observer may add or remove
   * observers while being told, without a ConcurrentModificationException.
   */
  final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
  boolean local;
  boolean needsUpdate;

  /**
   * isPrivate is accepted for the callers' sake; sections here are never private.
   */
  public Section(String remoteId, String title, String service, String imageUrl, boolean isPrivate) {
    meta.remoteId = remoteId;
    meta.title = title;
    meta.service = service;
    meta.imageUrl = imageUrl;
  }

  public Section(Author author, String title) {
    this(author.remoteId, title, "flipboard", null, false);
  }

  public Section(Option option) {
    this(option.remoteId, option.title, null, null, false);
  }

  public String getRemoteId() {
    return meta.remoteId;
  }

  /**
   * Returns the same value as getRemoteId.
   */
  public String getIdentifier() {
    return meta.remoteId;
  }

  public FeedItem2 getMeta() {
    return meta;
  }

  public boolean hasContent() {
    return !items.isEmpty();
  }

  /**
   * Owned when it is one of the user's own magazines.
   */
  public boolean isOwnedBy(User user) {
    // Delegates to User: with uid 7, a magazine whose ownerid is "7" counts as owned; user must be
    // non-null.
    return user.getOwnedMagazine(meta.remoteId) != null;
  }

  public void addObserver(Observer observer) {
    observers.add(observer);
  }

  public void removeObserver(Observer observer) {
    observers.remove(observer);
  }

  public void notifyObservers(SectionMessage message, Object data) {
    for (Observer observer : observers) {
      observer.onEvent(this, message, data);
    }
  }

  public void setLocal(boolean local) {
    this.local = local;
  }

  public void setNeedsUpdate(boolean needsUpdate) {
    this.needsUpdate = needsUpdate;
  }
}
