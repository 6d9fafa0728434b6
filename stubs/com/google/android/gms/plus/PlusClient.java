// Plain stand-in for Google Play services' PlusClient (Google sign-in is not rebuilt): connects at once to a fixed local account.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient {
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private boolean connected;

    PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        // Calls onConnected at once on the calling thread, where Play services connects
        // asynchronously.
        callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Does nothing here, where Play services clears the saved default account.
     */
    public void clearDefaultAccount() {
    }

    public String getAccountName() {
        return "local.user@example.com";
    }

    public Person getCurrentPerson() {
        return () -> "Local User";
    }

    public static class Builder {
        private final GooglePlayServicesClient.ConnectionCallbacks callbacks;

        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
        }

        public Builder setScopes(String... scopes) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(callbacks);
        }
    }
}
