/*
 * Told the new expanded state; SwipeTranslateTask calls it before starting the animation.
 */
package com.quasavik.mylibrary.widget;

public interface ToggleListener {
    void onChanged(boolean expanded);
}
