/*
 * Adapts a DelayedTask to java.util.Timer: when the timer fires, run calls runTask on the timer's
 * thread.
 */
package flipboard.util;

import java.util.TimerTask;

/** Timer entry that runs a DelayedTask. */
final class DelayedTimerTask extends TimerTask {
    final DelayedTask task;

    DelayedTimerTask(DelayedTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.runTask();
    }
}
