/*
 * Tracks one in-flight request: construction adds it to the service's pendingRequests, close
 * removes it, and cancel sets a flag that guard's wrapper checks before each delivery. Every
 * change to the list locks pendingRequests itself.
 */
package flipboard.service;

import flipboard.json.ShareParams;

/**
 * A user's open session with the service: a request runs in one, and it stays pending until the
 * request ends or cancelRequestsFor cancels it.
 */
public final class FlapSession {
  final FlapService flap;
  final User user;
  /**
   * Volatile so that a cancel made on one thread is seen by callbacks that run on another.
   */
  volatile boolean cancelled;

  FlapSession(FlapService flap, User user, boolean logApiRequests, boolean keepAlive) {
    this.flap = flap;
    this.user = user;
    synchronized (flap.pendingRequests) {
      flap.pendingRequests.add(this);
    }
  }

  void cancel() {
    cancelled = true;
  }

  // The request has ended: the session is no longer pending.
  void close() {
    synchronized (flap.pendingRequests) {
      flap.pendingRequests.remove(this);
    }
  }

  // Tells cb the answer unless the session was cancelled.
  ResponseCallback guard(final ResponseCallback cb) {
    return new ResponseCallback() {
      @Override
      public void onSuccess(ShareParams result) {
        // Checked at delivery time, so a cancel made after the request was sent still silences the
        // answer.
        if (!cancelled) {
          cb.onSuccess(result);
        }
      }

      @Override
      public void onFailure(String error) {
        if (!cancelled) {
          cb.onFailure(error);
        }
      }
    };
  }
}
