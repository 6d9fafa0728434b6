/*
 * Keeps a map from URL to ImageRequest so every caller asking for one URL shares one load.
 * ImageRequest reads cacheDir to decide where its file goes.
 */
package flipboard.io;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Hands out one ImageRequest per image URL; images are cached under the app's cache dir. */
public final class ImageLoader {
    public static ImageLoader instance;

    /**
     * Package-private because ImageRequest builds its file paths under this directory.
     */
    final File cacheDir;
    private final Map<String, ImageRequest> requests = new HashMap<>();

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
    }

    /** A request that failed is replaced, so asking again retries the load. */
    public synchronized ImageRequest getRequest(String url) {
        ImageRequest request = requests.get(url);
        // A request that is still loading or ready is reused. One in any failed state is replaced,
        // and making the new request starts a fresh load.
        if (request == null || request.failed()) {
            request = new ImageRequest(url);
            requests.put(url, request);
        }
        return request;
    }
}
