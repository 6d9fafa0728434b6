/*
 * Maps a service to its share-target id, which is the service id unchanged.
 */
package flipboard.util;

/** Account helpers for sharing. */
public final class AccountUtil {
    private AccountUtil() {
    }

    /** Share targets are keyed by service id, as ShareUtil keys a service without share targets. */
    public static String getShareTargetId(String service) {
        return service;
    }
}
