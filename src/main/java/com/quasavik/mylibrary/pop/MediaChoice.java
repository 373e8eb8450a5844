package com.quasavik.mylibrary.pop;

import android.net.Uri;

/**
 * Plain mutable holder; every field starts at its Java default value.
 */
public final class MediaChoice {

    public Uri uri;
    public String name, path;
    public boolean enabled, changed, visible;
    public int count;
}
