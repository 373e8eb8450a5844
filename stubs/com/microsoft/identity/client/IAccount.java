// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// a signed-in account.
package com.microsoft.identity.client;

public interface IAccount {
    String getUsername();
}
