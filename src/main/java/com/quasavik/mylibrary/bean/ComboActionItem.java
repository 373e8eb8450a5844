/*
 * Holds only a launched flag, which starts false after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ComboActionItem implements Serializable {
    public boolean launched;

    public ComboActionItem() {
    }
}
