/*
 * Chooses how to get a OneDrive token once MSAL has loaded its cached accounts. With at least one
 * account it makes a silent token request against the consumers authority; with none, or when
 * loading fails, it starts the interactive acquireToken flow with the same two scopes and hands
 * the outcome to OneDriveAuthCallback.
 */
package com.quasavik.mylibrary.activity;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

public final class OneDriveAccountsCallback implements IPublicClientApplication.LoadAccountsCallback {
    public final DataByOneDriveActivity activity;

    @Override
    public final void onError(MsalException msalException) {
        String[] strArr = {"User.Read", "Files.ReadWrite"};
        DataByOneDriveActivity dataByOneDriveActivity = this.activity;
        dataByOneDriveActivity.oneDriveClient.acquireToken(dataByOneDriveActivity, strArr, new OneDriveAuthCallback(dataByOneDriveActivity));
    }

    @Override
    public final void onTaskCompleted(List list) {
        String[] scopes = {"User.Read", "Files.ReadWrite"};
        boolean isEmpty = list.isEmpty();
        DataByOneDriveActivity dataByOneDriveActivity = this.activity;
        if (!isEmpty) {
            // Only the first cached account is tried, even when several are loaded.
            dataByOneDriveActivity.oneDriveClient.acquireTokenSilentAsync(scopes, (IAccount) list.get(0), "https://login.microsoftonline.com/consumers/", new CallbackDispatcher5(this, scopes, 28));
        } else {
            dataByOneDriveActivity.oneDriveClient.acquireToken(dataByOneDriveActivity, scopes, new OneDriveAuthCallback(dataByOneDriveActivity));
        }
    }

    public OneDriveAccountsCallback(DataByOneDriveActivity dataByOneDriveActivity) {
        this.activity = dataByOneDriveActivity;
    }
}
