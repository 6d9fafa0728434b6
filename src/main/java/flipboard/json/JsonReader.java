/*
 * Collects streamed JSON bytes and turns each completed top-level value into Change objects.
 * append grows the buffer; readChanges decodes all buffered bytes, parses the values in turn and
 * skips those an earlier call already returned. Once every value parses, the buffer is emptied;
 * otherwise the count of finished values is kept so none is returned twice.
 */
package flipboard.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonToken;

import flipboard.model.Change;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Growing byte buffer of JSON values; readChanges returns the changes of values completed since the last call.
public final class JsonReader {
  private byte[] buffer;
  private int length;
  /** Complete values at the start of the buffer that were already returned. */
  private int valuesRead;

  public JsonReader(byte[] bytes) {
    // Cloned so that later writes to the caller's array do not reach the buffer.
    buffer = bytes.clone();
    length = bytes.length;
  }

  public void append(byte[] bytes, int offset, int count) {
    if (length + count > buffer.length) {
      // Grows to at least double the size: with a buffer of 8, 6 bytes used and 5 appended, the
      // new size is max(11, 16) = 16.
      buffer = Arrays.copyOf(buffer, Math.max(length + count, buffer.length * 2));
    }
    System.arraycopy(bytes, offset, buffer, length, count);
    length += count;
  }

  public List<Change> readChanges() {
    List<Change> changes = new ArrayList<>();
    String text = new String(buffer, 0, length, StandardCharsets.UTF_8);
    com.google.gson.stream.JsonReader in = new com.google.gson.stream.JsonReader(new StringReader(text));
    // Lenient mode lets several top-level values follow one another in a single stream.
    in.setLenient(true);
    int complete = 0;
    try {
      while (in.peek() != JsonToken.END_DOCUMENT) {
        JsonElement value = JsonParser.parseReader(in);
        // With valuesRead at 2, values 0 and 1 were returned before, so collection starts at value
        // 2.
        if (complete++ >= valuesRead) collect(value, changes);
      }
      // Everything was read: start the next append from an empty buffer.
      length = 0;
      complete = 0;
    } catch (IOException | JsonParseException incomplete) {
      // The last value is incomplete; it is read again after the next append.
    }
    valuesRead = complete;
    return changes;
  }

  private static void collect(JsonElement value, List<Change> changes) {
    // Arrays are flattened at every depth and objects become Change objects; numbers, strings,
    // booleans and nulls are dropped.
    if (value.isJsonArray()) {
      for (JsonElement item : value.getAsJsonArray()) collect(item, changes);
    } else if (value.isJsonObject()) {
      changes.add(ShareParams.GSON.fromJson(value, Change.class));
    }
  }
}
