/*
 * Holds two static helpers: a permission check for the calling process or this app, and a UTF-8
 * file read with a size limit.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Small helpers over the Android platform. */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Reads the file at path as UTF-8 text; a file over maxBytes throws IOException. */
    public static String readFile(Activity activity, String path, int maxBytes) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            // Reading one byte past the limit separates a file of exactly maxBytes from a larger
            // one without reading the rest. With maxBytes 1024, a 1024-byte file passes and a
            // 1025-byte result throws.
            byte[] data = in.readNBytes(maxBytes + 1);
            if (data.length > maxBytes) {
                throw new IOException("file larger than " + maxBytes + " bytes: " + path);
            }
            // The bytes are decoded as UTF-8 whatever the file's real encoding is.
            return new String(data, StandardCharsets.UTF_8);
        }
    }
}
