/*
 * Receives the result of creating the MSAL multiple-account client for the activity behind
 * OneDriveAuthRunnable. On success the client is stored on the activity and its accounts are
 * requested through OneDriveAccountsCallback; on failure the exception is handed to
 * BackgroundTask2 kind 1 on the UI thread.
 */
package com.quasavik.mylibrary.activity;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

public final class OneDriveAccountListener implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    public final OneDriveAuthRunnable owner;

    public OneDriveAccountListener(OneDriveAuthRunnable auth) {
        owner = auth;
    }

    @Override // com.microsoft.identity.client.IPublicClientApplication.IMultipleAccountApplicationCreatedListener
    public final void onCreated(IMultipleAccountPublicClientApplication multipleAccountApplication) {
        // The client is stored before the accounts request so other code in the activity can reach
        // the same instance.
        owner.activity.oneDriveClient = multipleAccountApplication;
        owner.activity.oneDriveClient.getAccounts(new OneDriveAccountsCallback(owner.activity));
    }

    @Override // com.microsoft.identity.client.IPublicClientApplication.IMultipleAccountApplicationCreatedListener
    public final void onError(MsalException exception) {
        // Error handling runs on the UI thread through runOnUiThread.
        owner.activity.runOnUiThread(new BackgroundTask2(this, exception, 1));
    }
}
