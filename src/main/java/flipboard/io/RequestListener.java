/*
 * Base for callbacks told how an image request ended; subclasses read the timeout, in
 * milliseconds, given at construction.
 */
package flipboard.io;

/** Told once how an ImageRequest ended: onEvent(request, RequestState, ImageResult or null). */
public abstract class RequestListener {
    protected final int timeoutMillis;

    public RequestListener(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onEvent(Object request, Object state, Object result);
}
