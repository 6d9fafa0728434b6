/*
 * Form-encodes one value in UTF-8, as URLEncoder does, so a space becomes "+" rather than "%20".
 */
package flipboard.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes URL query values as UTF-8.
 */
public final class UrlUtil {
  public static String encode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
  }
}
