package com.quasavik.mylibrary.widget;

/**
 * Receives a step to the next or the previous page.
 */
public interface PageListener {
    void onNextPage();

    void onPrevPage();
}
