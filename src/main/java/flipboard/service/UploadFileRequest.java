/*
 * Uploads the whole file in one POST through UploadChunkRequest.post, with a URL that carries only
 * the media type.
 */
package flipboard.service;

import flipboard.io.NetworkUtil;

import java.io.File;

// Uploads a whole file; with requireConnected it fails at once when offline.
final class UploadFileRequest extends FlapRequest {
  final boolean requireConnected;
  File file;

  UploadFileRequest(FlapService flap, User user, boolean requireConnected) {
    super(flap, user);
    this.requireConnected = requireConnected;
  }

  void upload(String mediaType, File file, UploadObserver cb, boolean dataPart) {
    // Checked before anything is stored, so when offline the failure is reported at once and no
    // request starts.
    if (requireConnected && !NetworkUtil.instance.isConnected()) {
      cb.onFailure("no network");
      return;
    }
    this.file = file;
    callback = cb;
    url = flap.buildApiUrl("/v1/content/upload", user, "type", mediaType);
    start();
  }

  @Override
  protected void execute() {
    UploadChunkRequest.post(flap, url, file, callback);
  }
}
