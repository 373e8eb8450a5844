/*
 * Callback that receives the integer index of a clicked item.
 */
package com.quasavik.mylibrary.pop;

public interface ClickIndexListener {
    public abstract void onClick(int index);
}
