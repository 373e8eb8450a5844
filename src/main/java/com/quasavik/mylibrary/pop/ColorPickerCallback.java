package com.quasavik.mylibrary.pop;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * Ties a ColorPickerListener to the bottom pop it was built for.
 */
public final class ColorPickerCallback implements ColorEnvelopeListener {
    public final ColorPickerBottomPop pop;

    public ColorPickerCallback(ColorPickerBottomPop colorPickerBottomPop) {
        this.pop = colorPickerBottomPop;
    }

    /** The wheel's colour is shown as its code, e.g. "#FF1E66F5", in the pop's colour text. */
    @Override
    public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        pop.colorText.setText("#" + envelope.getHexCode());
    }
}
