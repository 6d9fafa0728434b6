/*
 * Asks the API server for a token for one client and user by a GET on /v1/users/getApiToken with a
 * client_id parameter, and reports the reply to the given callback.
 */
package flipboard.service;

final class ApiTokenRequest extends FlapRequest {
    ApiTokenRequest(FlapService flapService, User user) {
        super(flapService, user);
    }

    String clientId;


    /**
     * Starts a request to get a token for the client and user.
     */
    public final ApiTokenRequest start(String clientId, ResponseCallback callback) {
        // execute reads both fields, so they are assigned before the request is started.
        this.clientId = clientId;
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        String desiredUrl = flap.buildApiUrl("/v1/users/getApiToken", user,
                "client_id", clientId);
        flap.sendRequest(this.callback, desiredUrl, this, true);
    }
}
