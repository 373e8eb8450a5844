package com.quasavik.mylibrary.pop;

/**
 * Interface with no members, used only as a marker type.
 */
public interface PlaceholderCallback {
}
