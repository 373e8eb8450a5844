package com.quasavik.mylibrary.bean;

/** A title row that can be checked, drawn as a SelectionState. */
public class TitleCheckBean extends SelectionState {

    public TitleCheckBean(String title, boolean checked) {
        super(title, checked);
    }
}
