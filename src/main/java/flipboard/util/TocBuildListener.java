/*
 * Decides a build's outcome from completion events of the sections it observes, using the first
 * exception seen and whether any finished section had content. buildToc sets selectedCount to the
 * number of observed sections. cancel sets a flag that stops later completions from posting
 * anything and ends BuildReadyWaitTask's polling.
 */
package flipboard.util;

import android.os.SystemClock;

import flipboard.activities.FlipboardActivity;
import flipboard.io.UsageTracker;
import flipboard.model.FeedItem;
import flipboard.service.AlertException;
import flipboard.service.CancelledException;
import flipboard.service.DialogHelper;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionMessage;

/**
 * Observes sections during a build. Once selectedCount observed sections (the default build leaves
 * it 0 and observes the cover alone) have stopped loading, it posts success, failure or an alert
 * dialog to the main thread unless the build was cancelled.
 */
public final class TocBuildListener implements Observer {
    /**
     * Number of completions needed before an outcome is posted; buildToc sets it to the cover plus
     * up to two remote sections.
     */
    public int selectedCount;
    int completedCount;
    /**
     * Only the first exception reported by any observed section is kept; later ones are ignored.
     */
    Exception firstException;
    /**
     * Becomes true as soon as any completed observed section reports content.
     */
    boolean hasContent;
    public boolean cancelled;
    FlipboardActivity activity;

    public TocBuildListener(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void onEvent(Object source, Object msg, Object data) {
        Section section = (Section) source;
        SectionMessage message = (SectionMessage) msg;
        FlipboardManager flipboardManager = FlipboardManager.instance;
        switch (message) {
            case EXCEPTION:
                if (this.firstException == null) {
                    this.firstException = (Exception) data;
                    return;
                }
                return;
            case IN_PROGRESS:
                // The data is the in-progress Boolean, and only the change to not-in-progress
                // counts. The observer is removed so that section sends no further events.
                if (!((Boolean) data).booleanValue()) {
                    section.removeObserver(this);
                    this.hasContent |= section.hasContent();
                    this.completedCount++;
                    // The check repeats on every completion, so with selectedCount 0, as in the
                    // default build, the first finished observed section decides the outcome.
                    if (!this.cancelled && this.completedCount >= this.selectedCount) {
                        // Outcomes in order: an AlertException shows the alert if its item has
                        // type "alert" and a message, a CancelledException posts nothing, and
                        // otherwise any content means success and none means failure.
                        if (!(this.firstException instanceof AlertException)) {
                            if (!(this.firstException instanceof CancelledException)) {
                                if (this.hasContent) {
                                    flipboardManager.postOnMainThread(new TocSuccessRunnable(this, flipboardManager));
                                    return;
                                } else {
                                    flipboardManager.postOnMainThread(new TocFailureRunnable(this, flipboardManager));
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            FeedItem feedItem = ((AlertException) this.firstException).alert;
                            if (feedItem != null && feedItem.type != null && feedItem.type.equals("alert") && feedItem.message != null) {
                                flipboardManager.postOnMainThread(new TocAlertRunnable(this, feedItem, flipboardManager));
                                return;
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Runs at most once. It logs the time elapsed since TocBuilder.buildStartTime, dismisses the
     * building dialog by its tag and clears the partial result in the background through
     * TocCancelRunnable.
     */
    public final void cancel() {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        if (!this.cancelled) {
            this.cancelled = true;
            UsageTracker.logDuration("BuildTOCCancelled", SystemClock.elapsedRealtime() - TocBuilder.buildStartTime);
            DialogHelper.dismiss(this.activity, TocBuilder.dialogTag);
            flipboardManager.runInBackground(new TocCancelRunnable(this, flipboardManager));
        }
    }
}
