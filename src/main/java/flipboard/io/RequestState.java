/*
 * The four outcomes an image request can report to its listeners.
 */
package flipboard.io;

/** How an image request ended, as told to its listeners. */
public enum RequestState {
    Failed, NotFound, Ready, Timeout
}
