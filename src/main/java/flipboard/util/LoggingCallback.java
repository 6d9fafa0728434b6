/*
 * Both handlers are empty, so callers can send a request without acting on either outcome.
 */
package flipboard.util;

import flipboard.json.ShareParams;
import flipboard.service.ResponseCallback;

// The response is ignored.
final class LoggingCallback implements ResponseCallback {
    @Override
    public final void onSuccess(final ShareParams shareData) {
    }

    @Override
    public final void onFailure(String error) {
    }
}
