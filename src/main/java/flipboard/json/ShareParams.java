/*
 * A JSON object held as a HashMap, with typed getters that fall back to dotted paths. convert maps
 * parsed JSON onto plain Java values, and GSON uses it so that nested objects become ShareParams
 * too; toString writes the map back through the same GSON.
 */
package flipboard.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// A JSON object as a map; getters follow dotted paths ("a.b.c") when the plain key is absent.
public class ShareParams extends HashMap<String, Object> {
  /** Reads ShareParams fields as ShareParams at every depth, with Integer/Long/Double numbers. */
  public static final Gson GSON = new GsonBuilder()
      .registerTypeAdapter(ShareParams.class, (JsonDeserializer<Object>) (e, t, c) -> convert(e))
      .disableHtmlEscaping().create();

  public ShareParams() {
  }

  public ShareParams(Map<String, Object> other) {
    super(other);
  }

  public Object getObject(String key) {
    // A literal key wins, so a key stored as "a.b" is returned before any path is walked.
    if (containsKey(key)) return get(key);
    Object value = this;
    for (String part : key.split("\\.")) {
      // For "a.b.c", each part is looked up in the map the previous part returned; a missing or
      // non-map step gives null.
      if (!(value instanceof Map)) return null;
      value = ((Map<?, ?>) value).get(part);
    }
    return value;
  }

  public String getString(String key) {
    Object value = getObject(key);
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(String key) {
    Object value = getObject(key);
    // Only Boolean.TRUE or the exact string "true" count; "TRUE", 1 and absent keys all give
    // false.
    return Boolean.TRUE.equals(value) || "true".equals(value);
  }

  public int getInt(String key) {
    Object value = getObject(key);
    if (value instanceof Number) return ((Number) value).intValue();
    // A string that is not an integer makes parseInt throw NumberFormatException; a Double such as
    // 2.7 is truncated to 2.
    if (value instanceof String) return Integer.parseInt((String) value);
    return 0;
  }

  /** JSON text to ShareParams, ArrayList, String, Integer, Long, Double, Boolean or null. */
  public static Object parse(String json) {
    return convert(JsonParser.parseString(json));
  }

  static Object convert(JsonElement e) {
    if (e == null || e.isJsonNull()) return null;
    if (e.isJsonObject()) {
      ShareParams map = new ShareParams();
      for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
        map.put(entry.getKey(), convert(entry.getValue()));
      }
      return map;
    }
    if (e.isJsonArray()) {
      ArrayList<Object> list = new ArrayList<>();
      for (JsonElement item : e.getAsJsonArray()) list.add(convert(item));
      return list;
    }
    JsonPrimitive p = e.getAsJsonPrimitive();
    if (p.isBoolean()) return p.getAsBoolean();
    String s = p.getAsString();
    if (p.isString()) return s;
    // Eighteen digits always fit in a long; longer, fractional or exponent numbers fall through to
    // Double.
    if (s.matches("-?\\d{1,18}")) {
      long l = Long.parseLong(s);
      // Values that fit become Integer: "42" gives the Integer 42, while "3000000000" stays a
      // Long.
      return l == (int) l ? (Object) (int) l : (Object) l;
    }
    return Double.valueOf(s);
  }

  @Override
  public String toString() {
    return GSON.toJson(this);
  }
}
