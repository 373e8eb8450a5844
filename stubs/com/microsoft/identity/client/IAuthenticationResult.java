// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// the token a sign-in gives.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();
}
