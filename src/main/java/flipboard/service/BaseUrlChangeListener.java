/*
 * Keeps the server and ad server base URLs in a FlapService in step with the flipboard settings
 * preferences; keys other than these two are ignored.
 */
package flipboard.service;

import android.content.SharedPreferences;

import flipboard.activities.SettingsActivity;

final class BaseUrlChangeListener implements
                                  SharedPreferences.OnSharedPreferenceChangeListener {
    final FlapService flapService;

    BaseUrlChangeListener(FlapService flapService) {
        this.flapService = flapService;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key
    ) {
        // A removed preference falls back to the default base URL rather than becoming null.
        if (key.equals("server_baseurl")) {
            this.flapService.setBaseUrl(sharedPreferences
                    .getString("server_baseurl", SettingsActivity.defaultServerBaseUrl));
        } else if (key.equals("adserver_baseurl")) {
            this.flapService.setAdServerBaseUrl(sharedPreferences.getString("adserver_baseurl",
                    SettingsActivity.getDefaultAdServerBaseUrl()));
        }
    }
}
