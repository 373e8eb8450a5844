/*
 * Colour listener for the day tag add pop. Every selection from the colour picker stores the
 * envelope's integer colour in the pop's color field, whether or not the user made it.
 */
package com.quasavik.mylibrary.pop;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class TodoDayTagAddPopAction implements ColorEnvelopeListener {

    public final TodoDayTagAddPop pop;

    public TodoDayTagAddPopAction(TodoDayTagAddPop pop) {
        this.pop = pop;
    }

    /** The picked wheel colour becomes the tag's colour. */
    @Override
    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        pop.color = envelope.getColor();
    }

}
