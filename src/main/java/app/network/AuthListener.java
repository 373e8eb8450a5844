/*
 * Receives one of two outcomes: a TokenResponse on success, or a message string.
 */
package app.network;

import app.auth.TokenResponse;

public interface AuthListener {
    void onSuccess2(TokenResponse tokenResponse);
    void onError(String errorMessage);
}
