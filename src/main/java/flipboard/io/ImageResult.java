/*
 * Immutable holder of the file a loaded image was cached to; getFile returns it unchanged.
 */
package flipboard.io;

import java.io.File;

/** A loaded image: the cached file that holds it. */
public final class ImageResult {
    private final File file;

    public ImageResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
