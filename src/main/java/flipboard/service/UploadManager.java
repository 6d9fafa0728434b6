/*
 * Wraps image metadata for FlipboardManager.uploadChunk.
 */
package flipboard.service;

import flipboard.json.ShareParams;

import java.io.File;

// Uploads images for shares, each in a single chunk.
public final class UploadManager {
  public void uploadImage(User user, String uuid, File file, String mimeType, long nbytes, int width, int height,
      ResponseCallback cb) {
    ShareParams info = new ShareParams();
    info.put("uuid", uuid);
    info.put("width", width);
    info.put("height", height);
    // Sent as chunk 0 of 1, so the whole file goes in one request, with uuid, width and height
    // carried as the info string.
    FlipboardManager.instance.uploadChunk(user, mimeType, file, info.toString(), nbytes, 0, 1, cb);
  }
}
