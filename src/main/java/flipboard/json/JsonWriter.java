/*
 * Serializes ShareParams maps with the shared GSON into one JSON array, returned as UTF-8 bytes.
 */
package flipboard.json;

import java.nio.charset.StandardCharsets;
import java.util.List;

// Writes a list of changes as one JSON array in UTF-8.
public final class JsonWriter {
  public static byte[] toBytes(List<ShareParams> values) {
    return ShareParams.GSON.toJson(values).getBytes(StandardCharsets.UTF_8);
  }
}
