/*
 * upload records the file, the callback and a URL that carries the chunk's type, info, length,
 * index and count, then starts the request. execute sends the POST through the static post, which
 * UploadFileRequest also uses.
 */
package flipboard.service;

import flipboard.json.ShareParams;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

// Uploads a file as one chunk of an upload described by binaryJSON.
final class UploadChunkRequest extends FlapRequest {
  File file;

  UploadChunkRequest(FlapService flap, User user) {
    super(flap, user);
  }

  UploadChunkRequest upload(String mediaType, File file, String binaryJSON, long length, int chunk, int chunks,
      ResponseCallback cb) {
    this.file = file;
    callback = cb;
    url = flap.buildApiUrl("/v1/content/upload", user, "type", mediaType, "info", binaryJSON, "length", length,
        "chunk", chunk, "chunks", chunks);
    start();
    return this;
  }

  @Override
  protected void execute() {
    post(flap, url, file, callback);
  }

  // POSTs the file's bytes to url and reports the answer as sendRequest does.
  static void post(FlapService flap, String url, File file, ResponseCallback cb) {
    try {
      HttpPost post = new HttpPost(url);
      post.setEntity(new FileEntity(file));
      // The whole body is read through ResponseReader; an empty body gives null here.
      ShareParams answer = (ShareParams) new ResponseReader(flap, flap.execute(post).getEntity().getContent()).read();
      // Success needs a non-empty answer whose success flag is true; otherwise errormessage is
      // passed on.
      if (answer != null && answer.getBoolean("success")) {
        cb.onSuccess(answer);
      } else {
        cb.onFailure(answer == null ? "no answer to upload" : answer.getString("errormessage"));
      }
    } catch (IOException | RuntimeException e) {
      // I/O and runtime errors alike reach the callback as text rather than propagating.
      cb.onFailure(e.toString());
    }
  }
}
