/*
 * Wraps helper.requestToken in a Runnable so it can be handed to a thread or executor; run does
 * nothing else.
 */
package flipboard.util;

/** Asks for the Google token in the background. */
final class TokenRequestTask implements Runnable {
    final GooglePlusSignInHelper helper;

    TokenRequestTask(GooglePlusSignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.requestToken();
    }
}
