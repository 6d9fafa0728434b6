package flipboard.service;

/**
 * A ResponseCallback under the name its API calls give it.
 */
public interface UserActionNotifier extends ResponseCallback {
}
