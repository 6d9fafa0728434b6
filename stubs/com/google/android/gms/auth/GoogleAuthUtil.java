// Plain stand-in for Google Play services' GoogleAuthUtil (Google sign-in is not rebuilt): tokens are made locally.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GoogleAuthUtil {
    // Set only by tests: the next getToken throws it once.
    public static Exception nextError;
    // The tokens invalidated so far.
    public static final List<String> invalidated = new ArrayList<>();

    public static String getToken(Context context, String account, String scope) throws IOException, GoogleAuthException {
        Exception error = nextError;
        nextError = null;
        if (error instanceof IOException) {
            throw (IOException) error;
        } else if (error instanceof GoogleAuthException) {
            throw (GoogleAuthException) error;
        } else if (error != null) {
            throw new RuntimeException(error);
        }
        // Same account and scope always give the same token here, a hash made locally rather than
        // a token fetched from Google as the real getToken does.
        return "local-token-" + Integer.toHexString((account + " " + scope).hashCode());
    }

    public static void invalidateToken(Context context, String token) {
        invalidated.add(token);
    }
}
