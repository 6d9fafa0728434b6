/*
 * Buffers a whole stream, decodes it as UTF-8 and parses it. read does not close the stream, so
 * close must be called separately.
 */
package flipboard.service;

import flipboard.json.ShareParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a JSON answer: an object gives ShareParams, an empty body null.
 */
final class ResponseReader {
  final InputStream in;

  ResponseReader(FlapService flap, InputStream in) {
    this.in = in;
  }

  /**
   * Because of trim, a body of only spaces and newlines also gives null.
   */
  Object read() throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    // Stops when read reports the end of the stream (-1); a count of 0 cannot occur with a
    // non-empty buffer.
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    String text = out.toString("UTF-8").trim();
    return text.isEmpty() ? null : ShareParams.parse(text);
  }

  void close() throws IOException {
    in.close();
  }
}
