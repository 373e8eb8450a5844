package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * A selectable text row (DietClickConsumer's plan types); the adapters bind it as the
 * SelectionState it is.
 */
public class SelectStringBean extends SelectionState implements Serializable {

    public SelectStringBean(String title) {
        super(title);
    }
}
