/*
 * Checks ImageSaver.saveImage. An image already loaded is written at once to the public Downloads
 * folder, with a media store row, a toast and a usage event. An image still loading shows the
 * "saving_image" progress dialog until the load ends, and cancelling that dialog saves nothing. A
 * failed load, or a copy that cannot be written, shows the failure toast.
 */
package flipboard.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Environment;
import android.os.Looper;

import flipboard.AppTest;
import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.io.ImageLoader;
import flipboard.model.FeedItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageSaveTest extends AppTest {
  final FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
  final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

  FeedItem item(String id) {
    FeedItem item = new FeedItem();
    // Each item's image is a blank PNG served under its own id, with a width query added to the
    // URL.
    item.imageUrl = NotificationTest.image(id + ".png", 20, 10) + "?w=20";
    item.title = "Picture " + id;
    return item;
  }

  DialogFragment dialog() {
    // Runs pending main-looper work so that a dialog just shown or dismissed is reflected in the
    // lookup.
    shadowOf(Looper.getMainLooper()).idle();
    return (DialogFragment) activity.getFragmentManager().findFragmentByTag("saving_image");
  }

  File[] saved() {
    File[] files = downloads.listFiles();
    // listFiles returns null while the Downloads folder does not exist yet.
    return files == null ? new File[0] : files;
  }

  @Test
  public void readyImageIsSavedAtOnce() throws Exception {
    FeedItem item = item("r1");
    // Loads the image first so saveImage finds it ready and needs no dialog.
    assertTrue(ImageLoader.instance.getRequest(item.imageUrl).await(10000));
    ImageSaver.saveImage(activity, item, null);
    assertNull(dialog());
    File file = saved()[0];
    assertTrue(file.getName().endsWith(".png"));
    // The saved file holds exactly the bytes the server served.
    assertArrayEquals(server.uploads.get("r1.png"), Files.readAllBytes(file.toPath()));
    assertEquals("Picture r1", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
        .getContentValues().getAsString("title"));
    await(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(activity.getString(StringRes.imageSaved), ShadowToast.getTextOfLatestToast());
    await(() -> server.usage.toString().contains("saveImageToDevice"));
  }

  // The server answers nothing while the test holds it, so the image is not ready yet.
  @Test
  public void imageNotReadyShowsProgressThenSavesOrNot() {
    synchronized (server) {
      ImageSaver.saveImage(activity, item("w1"), null);
      assertNotNull(dialog());
    }
    await(() -> ShadowToast.shownToastCount() == 1);
    assertEquals(activity.getString(StringRes.imageSaved), ShadowToast.getTextOfLatestToast());
    assertNull(dialog());

    FeedItem item = item("c1");
    synchronized (server) {
      ImageSaver.saveImage(activity, item, null);
      // Cancelling closes the dialog at once; the single file found later shows that c1 was never
      // written.
      dialog().getDialog().cancel();
      assertNull(dialog());
    }
    assertTrue(ImageLoader.instance.getRequest(item.imageUrl).await(10000));
    // An unserved path makes the image load fail.
    item.imageUrl = server.baseUrl() + "/none.png";
    ImageSaver.saveImage(activity, item, null);
    await(() -> ShadowToast.shownToastCount() == 2);
    assertEquals(activity.getString(StringRes.imageSaveFailed), ShadowToast.getTextOfLatestToast());
    assertNull(dialog());
    // Only w1's file exists: c1 was cancelled and the failed load wrote nothing.
    assertEquals(1, saved().length);
    // a folder where the copy should go: the copy fails, and that is shown too
    File copy = saved()[0];
    assertTrue(copy.delete() && copy.mkdir());
    ImageSaver.saveImage(activity, item("w1"), null);
    await(() -> ShadowToast.shownToastCount() == 3);
    assertEquals(activity.getString(StringRes.imageSaveFailed), ShadowToast.getTextOfLatestToast());
  }
}
