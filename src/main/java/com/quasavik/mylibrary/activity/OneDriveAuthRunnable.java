/*
 * Creates the MSAL multiple-account public client application from the raw auth_config resource.
 * The library reports the result asynchronously to a OneDriveAccountListener that holds this
 * runnable.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.R;
import com.microsoft.identity.client.PublicClientApplication;

public final class OneDriveAuthRunnable implements Runnable {
    public final DataByOneDriveActivity activity;

    public OneDriveAuthRunnable(DataByOneDriveActivity dataByOneDriveActivity) {
        this.activity = dataByOneDriveActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PublicClientApplication.createMultipleAccountPublicClientApplication(this.activity.getApplicationContext(), R.raw.auth_config, new OneDriveAccountListener(this));
    }
}
