/*
 * Turns a share-service response into ImageUrls entries. For each requested key found in the
 * response, it reads the large, medium and small URL strings and puts them into the results map.
 * It then hands the whole map to the listener. A failure passes the error string straight through.
 */
package flipboard.util;

import java.util.LinkedHashMap;
import java.util.List;

import flipboard.json.ShareParams;
import flipboard.model.ImageUrls;
import flipboard.service.ImageUrlsListener;
import flipboard.service.ResponseCallback;

final class ImageUrlsCallback implements ResponseCallback {
    final LinkedHashMap results;
    final List keys;
    final ImageUrlsListener listener;

    ImageUrlsCallback(LinkedHashMap results, List keys, ImageUrlsListener listener) {
        this.results = results;
        this.keys = keys;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ShareParams shareData) {
        synchronized (results) {
            for (String key : (List<String>) keys) {
                ShareParams urls = (ShareParams) shareData.getObject(key);
                // Keys that are absent from the response add nothing, so the map can end up with
                // fewer entries than there are keys.
                if (urls != null) {
                    String largeUrl = urls.getString("largeURL");
                    String mediumUrl = urls.getString("mediumURL");
                    String smallUrl = urls.getString("smallURL");
                    results.put(key, new ImageUrls(largeUrl, mediumUrl, smallUrl));
                }
            }
        }
        // The listener gets the map object itself, so entries that were already in it before this
        // call are included.
        if (listener != null) {
            listener.onImageUrls(results);
        }
    }

    @Override
    public final void onFailure(String error) {
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
