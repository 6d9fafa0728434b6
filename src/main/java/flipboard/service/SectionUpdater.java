/*
 * Fetches queued sections one by one inside a session opened by start, acting as its own response
 * callback, with current naming the section in flight. Each section hears IN_PROGRESS true and
 * then false around its request. Success replaces its items, while an alert item, a failure or
 * cancellation arrives as an EXCEPTION event.
 */
package flipboard.service;

import com.google.gson.Gson;

import flipboard.json.ShareParams;
import flipboard.model.FeedItem;
import flipboard.util.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Fetches the queued sections one after the other in the background and tells their observers.
public final class SectionUpdater implements ResponseCallback {
  final FlapService flap;
  final User user;
  final List<Section> queue = new ArrayList<Section>();
  Callback<Object> callback;
  Section current;
  FlapSession session;

  SectionUpdater(FlapService flap, User user) {
    this.flap = flap;
    this.user = user;
  }

  /**
   * contains uses equals, which Section does not override, so only the very same object is
   * skipped; two objects with one remote id are both queued.
   */
  public void addSection(Section section) {
    if (!queue.contains(section)) {
      queue.add(section);
    }
  }

  public void addSections(List<Section> sections) {
    for (Section section : sections) {
      addSection(section);
    }
  }

  public void setCallback(Callback<Object> callback) {
    this.callback = callback;
  }

  // Runs in a session of the user: once cancelRequestsFor cancels it, the section it is on gets a
  // CancelledException and no further section is fetched.
  public void start() {
    session = flap.openSession(user);
    flap.app.runInBackground(new Runnable() {
      @Override
      public void run() {
        for (Section section : queue) {
          // Set before sending because the callbacks report to whichever section current holds
          // when they run.
          current = section;
          section.notifyObservers(SectionMessage.IN_PROGRESS, true);
          String url = flap.buildApiUrl("/v1/content/section", user, "section", section.getRemoteId());
          flap.sendRequest(SectionUpdater.this, url, new ApiRequest(flap, user), true);
          section.notifyObservers(SectionMessage.IN_PROGRESS, false);
          // Tested after the false event, so a cancelled section still hears that its loading
          // ended.
          if (session.cancelled) {
            break;
          }
        }
        session.close();
        if (callback != null) {
          callback.onComplete(null);
        }
      }
    });
  }

  @Override
  public void onSuccess(ShareParams result) {
    if (session.cancelled) {
      current.notifyObservers(SectionMessage.EXCEPTION, new CancelledException());
      return;
    }
    Gson gson = new Gson();
    FeedItem[] items = gson.fromJson(gson.toJsonTree(result.get("items")), FeedItem[].class);
    // A missing items value counts as none, so the section ends with an empty list.
    if (items == null) {
      items = new FeedItem[0];
    }
    for (FeedItem item : items) {
      if ("alert".equals(item.type)) {
        current.notifyObservers(SectionMessage.EXCEPTION, new AlertException(item));
        return;
      }
    }
    // Reached only when no item is an alert. The items are copied into an ArrayList because
    // Arrays.asList is a fixed-size view of the array.
    current.items = new ArrayList<FeedItem>(Arrays.asList(items));
  }

  @Override
  public void onFailure(String error) {
    current.notifyObservers(SectionMessage.EXCEPTION, session.cancelled ? new CancelledException() : new Exception(error));
  }
}
