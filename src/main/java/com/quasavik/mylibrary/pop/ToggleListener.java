/*
 * Callback interface reporting a single on/off choice to its implementer.
 */
package com.quasavik.mylibrary.pop;

public interface ToggleListener {
    void onToggle(boolean enabled);
}
