package flipboard.service;

/**
 * A user's open session with the service; it stays pending until cancelRequestsFor cancels it.
 */
public final class FlapSession {
  final User user;
  volatile boolean cancelled;

  FlapSession(FlapService flap, User user, boolean logApiRequests, boolean keepAlive) {
    this.user = user;
    synchronized (flap.pendingRequests) {
      flap.pendingRequests.add(this);
    }
  }

  void cancel() {
    cancelled = true;
  }
}
