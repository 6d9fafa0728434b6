/*
 * Base class for the Robolectric tests. Before each test it makes sure one FlapServer is serving
 * the static stub files, and it stores that server's base URL in the app's preferences under
 * "server_baseurl". await drives the main looper until a condition holds or time runs out.
 */
package flipboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import flipboard.service.FlipboardManager;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FlapServer;

/**
 * Base of the tests: the real application, pointed at the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected static FlapServer server;

  @Before
  public void pointAtServer() {
    // The server is static and started only once, then reused by later tests.
    if (server == null) {
      server = new FlapServer(new File("stubs/server/static"));
      server.start();
    }
    // commit writes synchronously, so the URL is stored before the test body runs.
    FlipboardManager.instance.prefs.edit().putString("server_baseurl", server.baseUrl()).commit();
  }

  /**
   * Runs the main looper until the condition holds, for at most ten seconds.
   */
  public static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      // Each loop advances the main looper by 50 ms of Robolectric time so posted callbacks run.
      // It then sleeps 5 ms of real time so background threads can progress. The 10 s limit is
      // measured in real time.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // Checking once more after the loop turns a timeout into a test failure with a message, rather
    // than a quiet return.
    assertTrue("condition not reached", condition.getAsBoolean());
  }
}
