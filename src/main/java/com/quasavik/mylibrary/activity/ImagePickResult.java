/*
 * Mutable holder for one picked image's Uri, path, title, MIME type and two flags.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;

public final class ImagePickResult {
    public Uri uri;
    public String path;
    public String title;
    public String mimeType;
    public boolean checked;
    public boolean selected;

}
