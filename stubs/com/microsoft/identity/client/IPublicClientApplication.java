// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// the client application.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

public interface IPublicClientApplication {
    interface IMultipleAccountApplicationCreatedListener {
        void onCreated(IMultipleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }

    interface LoadAccountsCallback {
        void onTaskCompleted(List<IAccount> result);

        void onError(MsalException exception);
    }

    void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback);
}
