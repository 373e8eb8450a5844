// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// the client is created at once and is always signed out: it holds no account, and an interactive
// or silent sign-in answers with an MsalException.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import java.util.ArrayList;

public class PublicClientApplication implements IMultipleAccountPublicClientApplication {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PublicClientApplication() {
    }

    public static void createMultipleAccountPublicClientApplication(Context context, int configFileResourceId,
            IMultipleAccountApplicationCreatedListener listener) {
        MAIN.post(() -> listener.onCreated(new PublicClientApplication()));
    }

    @Override
    public void getAccounts(LoadAccountsCallback callback) {
        MAIN.post(() -> callback.onTaskCompleted(new ArrayList<>()));
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        MAIN.post(() -> callback.onError(signedOut()));
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, IAccount account, String authority, SilentAuthenticationCallback callback) {
        MAIN.post(() -> callback.onError(signedOut()));
    }

    private static MsalException signedOut() {
        return new MsalException("no_account_found", "Microsoft sign-in is not available in this build");
    }
}
