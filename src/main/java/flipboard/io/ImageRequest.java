/*
 * Creating a request starts load on a background thread. load names its file in the cache dir by a
 * name-based UUID of the URL and downloads only when that file is missing. Under the lock it
 * records the final state and result, wakes await callers, and copies the listeners so it can call
 * them outside the lock. addListener either queues a listener or calls it at once, so each
 * listener hears the outcome at most once. getImage decodes the file on first use and keeps the
 * image.
 */
package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Loads one image URL in the background into a cached file and tells its listeners the outcome. */
public final class ImageRequest {
    private static final Logger log = Logger.create("image");

    private final String url;
    private final List<RequestListener> listeners = new ArrayList<>();
    private RequestState state; // null while loading
    /**
     * Set only when the state is Ready.
     */
    private ImageResult result;
    /**
     * Decoded by getImage on first use and kept after that.
     */
    private ScalableImage image;

    public ImageRequest(String url) {
        this.url = url;
        // The load starts in the constructor, so every new ImageRequest is one attempt, and the
        // load may end before the caller adds a listener.
        FlipboardManager.instance.runInBackground(this::load);
    }

    public synchronized boolean isReady() {
        return state == RequestState.Ready;
    }

    synchronized boolean failed() {
        // Timeout, NotFound and Failed all count as failed, while a request still loading has not
        // failed.
        return state != null && state != RequestState.Ready;
    }

    /** Waits up to millis for the load to end; true when the image is ready. */
    public synchronized boolean await(long millis) {
        // A deadline makes wakeups wait only for the time left. For example, with millis 500 and a
        // wakeup after 200, the loop waits about 300 more. millis of 0 or less returns the current
        // state without waiting.
        long end = System.currentTimeMillis() + millis;
        long left = millis;
        while (state == null && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting. If the load hasn't ended, the
                // result is false.
                Thread.currentThread().interrupt();
                break;
            }
            left = end - System.currentTimeMillis();
        }
        return state == RequestState.Ready;
    }

    /** The decoded image, or null when it is not ready or cannot be decoded. */
    public synchronized ScalableImage getImage() {
        // Decoding runs inside the lock on the caller's thread. If decoding fails, null is
        // returned and the decode is tried again on the next call.
        if (image == null && result != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(result.getFile().getPath());
            if (bitmap != null) {
                image = new ScalableImage(bitmap);
            }
        }
        return image;
    }

    /** A listener added after the load ended is told at once. */
    public void addListener(RequestListener listener) {
        RequestState ended;
        ImageResult loaded;
        // The state is checked and copied under the lock, but the listener is called after the
        // lock is released.
        synchronized (this) {
            if (state == null) {
                listeners.add(listener);
                return;
            }
            ended = state;
            loaded = result;
        }
        // Here the listener runs on the caller's thread, not on the loader's.
        listener.onEvent(this, ended, loaded);
    }

    public synchronized void removeListener(RequestListener listener) {
        listeners.remove(listener);
    }

    private void load() {
        File file = new File(ImageLoader.instance.cacheDir,
                UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        RequestState outcome;
        try {
            // An existing file counts as ready without any check that it decodes.
            outcome = file.isFile() ? RequestState.Ready : download(file);
        } catch (SocketTimeoutException e) {
            outcome = RequestState.Timeout;
        } catch (IOException | RuntimeException e) {
            log.warning("image load failed for %s: %s", url, e);
            outcome = RequestState.Failed;
        }
        // Only Ready carries a result, so getImage returns null for every failed state.
        ImageResult loaded = outcome == RequestState.Ready ? new ImageResult(file) : null;
        List<RequestListener> told;
        synchronized (this) {
            state = outcome;
            result = loaded;
            // Listeners are copied and cleared under the lock and called outside it. A listener
            // added after this sees the set state and is called directly by addListener.
            told = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (RequestListener listener : told) {
            listener.onEvent(this, outcome, loaded);
        }
    }

    /** Fetches the URL into file (through a temporary file, so no partial image is cached). */
    private RequestState download(File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s between reads. A timeout in either ends the request as
        // Timeout in load.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            // A 404 is reported as NotFound, apart from other non-200 codes, which become Failed.
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return RequestState.NotFound;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return RequestState.Failed;
            }
            // Creates the cache directory on first use. If that fails, createTempFile throws and
            // load ends as Failed.
            file.getParentFile().mkdirs();
            // A uniquely named temp file in the same directory, so two loads never write into one
            // file and the rename stays inside one directory.
            File part = File.createTempFile("image", ".part", file.getParentFile());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                in.transferTo(out);
            } catch (IOException e) {
                // A broken download leaves no partial file behind before the error is rethrown.
                part.delete();
                throw e;
            }
            // If the rename fails, the part file is deleted and the thrown IOException ends the
            // request as Failed.
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot store " + file);
            }
            return RequestState.Ready;
        } finally {
            // Runs after every return and every throw above.
            connection.disconnect();
        }
    }
}
