/*
 * Holds a picked image's name and Uri, with a mutable upload state that starts at 0.
 */
package com.quasavik.mylibrary.pop;

import android.net.Uri;

public final class PickedImage {
    public final String name;
    public final Uri uri;
    public int uploadState;

    public PickedImage(String name, Uri uri) {
        this.name = name;
        this.uri = uri;
        this.uploadState = 0;
    }
}
