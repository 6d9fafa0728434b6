/*
 * Debounces work on the manager's shared timer. Each scheduleTask call swaps in a new
 * DelayedTimerTask built around this object, cancels the one still pending and schedules the new
 * one 1000 ms ahead, so only the latest call in a burst stays pending.
 */
package flipboard.util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import flipboard.service.FlipboardManager;

public abstract class DelayedTask {
    /**
     * The timer is read from the manager once, when the class loads, and every subclass shares it.
     */
    private static Timer timer = FlipboardManager.instance.timer;

    final AtomicReference<TimerTask> pendingTask = new AtomicReference<TimerTask>();

    public abstract void runTask();

    /**
     * Sets this task to run after a second, canceling the pending task.
     */
    public final synchronized void scheduleTask() {
        TimerTask newTask = new DelayedTimerTask(this);
        TimerTask old = pendingTask.get();
        if (pendingTask.compareAndSet(old, newTask)) {
            // cancel() returns false when the old task has already run or was already cancelled;
            // this is only logged as a warning.
            if (old != null && !old.cancel()) {
                Logger.main.warning("Timer task ran even though we canceled...argh");
            }
            timer.schedule(newTask, 1000);
        }
    }
}
