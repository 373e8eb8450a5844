package com.quasavik.mylibrary.pop;

import colorpicker.ColorPickerListener;

/**
 * Ties a ColorPickerListener to the bottom pop it was built for.
 */
public final class ColorPickerCallback implements ColorPickerListener {
    public final ColorPickerBottomPop pop;

    public ColorPickerCallback(ColorPickerBottomPop colorPickerBottomPop) {
        this.pop = colorPickerBottomPop;
    }
}
