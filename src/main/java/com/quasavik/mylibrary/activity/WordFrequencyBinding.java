/*
 * Holds the views of the word frequency layout, so the activity reaches them without further
 * lookups. getRoot returns the root LinearLayout, as the ViewBinding interface requires.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of WordFrequencyActivity's layout (activity_word_frequency): its close button and web view. */
public final class WordFrequencyBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Both views are typed as plain View, so anything beyond View methods needs a cast.
     */
    public final View ivClose;
    public final View webView;
    public final int layoutType;

    public WordFrequencyBinding(LinearLayout rootView, View ivClose, View webView, int layoutType) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.webView = webView;
        this.layoutType = layoutType;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
