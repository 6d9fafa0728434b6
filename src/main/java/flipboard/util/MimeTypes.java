/*
 * Tries the file name first, then the file's leading bytes. Returns null when neither gives a
 * type.
 */
package flipboard.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/** Guesses a file's MIME type from its name, or from its first bytes when the name has no known extension. */
public final class MimeTypes {
    private MimeTypes() {
    }

    /** Null when unknown. */
    public static String getMimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            // The stream is buffered because guessContentTypeFromStream needs mark and reset to
            // peek at the first bytes, and it returns null on a stream without them. An unreadable
            // file, or bytes that match nothing, also give null.
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                type = URLConnection.guessContentTypeFromStream(in);
            } catch (IOException e) {
                type = null;
            }
        }
        return type;
    }
}
