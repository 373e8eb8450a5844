package com.quasavik.mylibrary.pop;

import android.widget.TextView;

/**
 * Holds the popup, the value label and the kind that tells which slider this instance serves.
 */
public final class ContactSearchFilterSliderListener implements com.google.android.material.slider.f_2 {

    public final int kind;
    public final ContactSearchFilterPop pop;
    public final TextView label;

    public ContactSearchFilterSliderListener(ContactSearchFilterPop pop, TextView label, int kind){
        this.kind = kind;
        this.pop = pop;
        this.label = label;
    }
}
