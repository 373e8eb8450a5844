// Stand-in for MSAL (com.microsoft.identity.client; sign-in is a service that is not rebuilt here):
// the client is created at once and is signed out: it holds no account, and an interactive or
// silent sign-in answers with an MsalException. A test may sign a user in (signedInAs): then the
// client holds that account and both sign-ins answer with a token made for it.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import java.util.ArrayList;

public class PublicClientApplication implements IMultipleAccountPublicClientApplication {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The signed-in user's name; null, as in every run but a test that sets it, is signed out. */
    public static volatile String signedInAs;

    private PublicClientApplication() {
    }

    public static void createMultipleAccountPublicClientApplication(Context context, int configFileResourceId,
            IMultipleAccountApplicationCreatedListener listener) {
        MAIN.post(() -> listener.onCreated(new PublicClientApplication()));
    }

    @Override
    public void getAccounts(LoadAccountsCallback callback) {
        ArrayList<IAccount> accounts = new ArrayList<>();
        String user = signedInAs;
        if (user != null) accounts.add(() -> user);
        MAIN.post(() -> callback.onTaskCompleted(accounts));
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        answer(signedInAs, scopes, callback);
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, IAccount account, String authority, SilentAuthenticationCallback callback) {
        answer(account.getUsername().equals(signedInAs) ? signedInAs : null, scopes, callback);
    }

    /** A token names its user and the scopes it grants. */
    private static void answer(String user, String[] scopes, SilentAuthenticationCallback callback) {
        if (user == null) {
            MAIN.post(() -> callback.onError(signedOut()));
            return;
        }
        String token = user + ":" + String.join(",", scopes);
        IAuthenticationResult result = new IAuthenticationResult() {
            @Override public String getAccessToken() { return token; }
            @Override public IAccount getAccount() { return () -> user; }
        };
        MAIN.post(() -> callback.onSuccess(result));
    }

    private static MsalException signedOut() {
        return new MsalException("no_account_found", "Microsoft sign-in is not available in this build");
    }
}
