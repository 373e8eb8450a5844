// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// a client application that may hold several accounts.
package com.microsoft.identity.client;

public interface IMultipleAccountPublicClientApplication extends IPublicClientApplication {
    void getAccounts(LoadAccountsCallback callback);

    void acquireTokenSilentAsync(String[] scopes, IAccount account, String authority, SilentAuthenticationCallback callback);
}
