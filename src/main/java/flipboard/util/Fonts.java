/*
 * Shared holder of a bold and a regular typeface, which start as the platform defaults, plus a
 * lock flag.
 */
package flipboard.util;

import android.graphics.Typeface;

/** The typefaces link text is drawn with; while locked, links ignore clicks. */
public final class Fonts {
    public Typeface boldTypeface = Typeface.DEFAULT_BOLD;
    public Typeface regularTypeface = Typeface.DEFAULT;
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads.
     */
    public volatile boolean locked;

    public boolean isLocked() {
        return locked;
    }
}
