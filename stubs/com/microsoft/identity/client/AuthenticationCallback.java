// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// the answer to an interactive sign-in.
package com.microsoft.identity.client;

public interface AuthenticationCallback extends SilentAuthenticationCallback {
    void onCancel();
}
