/*
 * Receives sign-in progress from GooglePlusSignInHelper: a start notice, the token with its scope
 * type, or a localized error message.
 */
package flipboard.util;

public interface SignInCallback {
    void onTokenReceived(int scopeType, String token);

    void onError(String message);

    void onSignInStarted();
}
