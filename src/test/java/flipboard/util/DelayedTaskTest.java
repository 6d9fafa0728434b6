/*
 * Checks that scheduleTask calls made a tenth of a second apart run runTask once, only after the
 * calls stop, and that a later call schedules a fresh run.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;

import flipboard.AppTest;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DelayedTaskTest extends AppTest {
  @Test
  public void callsWithinASecondRunTheTaskOnce() throws Exception {
    AtomicInteger runs = new AtomicInteger();
    DelayedTask task = new DelayedTask() {
      @Override
      public void runTask() {
        runs.incrementAndGet();
      }
    };
    for (int i = 0; i < 3; i++) {
      task.scheduleTask();
      Thread.sleep(100);
    }
    assertEquals(0, runs.get());
    await(() -> runs.get() > 0);
    // Waits well past the delay to show that no second run follows.
    Thread.sleep(1500);
    assertEquals(1, runs.get());
    task.scheduleTask(); // a later call runs it again
    await(() -> runs.get() == 2);
  }
}
