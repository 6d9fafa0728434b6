/*
 * Listens on an image fetch request and, once the image is ready, copies the cached file into the
 * public Downloads directory and registers it with the media store. Success or failure is reported
 * on the main thread through SavedImageNotifier or ImageSaveFailedNotifier. Request states other
 * than Ready, Failed, NotFound and Timeout are ignored, so the task keeps waiting.
 */
package flipboard.util;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.ImageResult;
import flipboard.io.RequestListener;
import flipboard.io.RequestState;
import flipboard.io.ImageRequest;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class ImageSaveTask extends RequestListener {
    final FeedItem image;
    final String fileSuffix;
    final FlipboardManager manager;
    final FlipboardActivity activity;

    ImageSaveTask(String fileSuffix, FeedItem image, FlipboardManager manager, FlipboardActivity activity) {
        super(500);
        this.fileSuffix = fileSuffix;
        this.image = image;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onEvent(Object data, Object state, Object params) {
        ImageRequest fetchRequest = (ImageRequest) data;
        RequestState requestState = (RequestState) state;
        ImageResult result = (ImageResult) params;
        if (requestState == RequestState.Ready) {
            File file;
            FileChannel src = null;
            FileChannel dest = null;
            // Detaching before the copy makes the save run once, even if the request fires Ready
            // again.
            fetchRequest.removeListener(this);
            try {
                File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // When the directory neither exists nor can be created, the IOException below
                // sends control to the failure notifier.
                if (downloadsDirectory.exists() || downloadsDirectory.mkdirs()) {
                    // The saved name is the cached file's name plus the URL extension computed in
                    // ImageSaver, e.g. a cached name plus ".jpg".
                    String fileName = result.getFile().getName();
                    if (fileSuffix != null) {
                        fileName = fileName + fileSuffix;
                    }
                    file = new File(downloadsDirectory, fileName);
                    // createNewFile returns false when the file already exists. The
                    // FileOutputStream then truncates it, so an earlier save of the same name is
                    // overwritten.
                    file.createNewFile();
                    src = new FileInputStream(result.getFile()).getChannel();
                    dest = new FileOutputStream(file).getChannel();
                    // Copies src.size() bytes starting at position 0 of the destination channel.
                    dest.transferFrom(src, 0, src.size());

                    // insert picture in image gallery provider
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.TITLE, image.getTitle());
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, image.getTitle());
                    values.put(MediaStore.Images.ImageColumns.DESCRIPTION, image.description);
                    // The MIME type is taken from the cached source file, not from the suffixed
                    // destination name.
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, MimeTypes.getMimeType(result.getFile()));
                    File dir = file.getParentFile();
                    String path = dir.getAbsolutePath().toLowerCase();
                    String name = dir.getName().toLowerCase();
                    // The gallery groups images by bucket. The id is the hash of the lower-cased
                    // absolute path of the Downloads directory, and its display name is that
                    // directory's lower-cased name.
                    values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
                    values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                    values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
                    // The media store sets the entry's path ("_data") itself and refuses one given.
                    FlipboardApplication.instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    throw new IOException("Cannot create " + downloadsDirectory);
                }
                // Reached only when the copy and insert threw nothing.
                manager.postOnMainThread(new SavedImageNotifier(this));
            } catch (IOException e) {
                Logger.main.error(e);
                manager.postOnMainThread(new ImageSaveFailedNotifier(this, this));
            } finally {
                try {
                    src.close();
                    dest.close();
                } catch (Exception e) {
                    Logger.main.error(e);
                }
            }
        } else if (requestState == RequestState.Failed || requestState == RequestState.NotFound || requestState == RequestState.Timeout) {
            // These three states end the request without an image, so the failure notifier runs
            // here without any file work.
            manager.postOnMainThread(new ImageSaveFailedNotifier(this, this));
        }
    }
}
