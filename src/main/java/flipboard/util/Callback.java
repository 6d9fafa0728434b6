/*
 * A one-method listener that receives the result of finished work, typed as T.
 */
package flipboard.util;

/**
 * Told once when a piece of work completes.
 */
public interface Callback<T> {
  void onComplete(T result);
}
