/*
 * Receives the outcome of an MSAL sign-in and reports it to the activity by posting a runnable to
 * the activity's UI thread. Success posts an AuthViewUpdater of type 0 and cancel posts the same
 * class with type 1. An error posts a BackgroundTask2 of type 3 carrying the exception.
 */
package com.quasavik.mylibrary.activity;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;

public final class OneDriveAuthCallback implements AuthenticationCallback {

    public final DataByOneDriveActivity activity;

    @Override
    public final void onCancel() {
        AuthViewUpdater runnable = new AuthViewUpdater(this, 1);
        activity.runOnUiThread(runnable);
    }

    @Override
    public final void onError(MsalException exception) {
        BackgroundTask2 task = new BackgroundTask2(this, exception, 3);
        activity.runOnUiThread(task);
    }

    public OneDriveAuthCallback(DataByOneDriveActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(IAuthenticationResult result) {
        // The access token is stored in pendingMessage before the runnable is posted, so it is
        // already set when that runnable runs.
        String token = result.getAccessToken();
        activity.pendingMessage = token;
        AuthViewUpdater runnable = new AuthViewUpdater(this, 0);
        activity.runOnUiThread(runnable);
    }
}
