/*
 * Callback contract that delivers a boolean result together with a ConfigService.
 */
package flipboard.util;

import flipboard.model.ConfigService;

public interface BooleanPageCallback {
    void onResult(boolean result, ConfigService config);
}
