package com.quasavik.mylibrary.pop;

/**
 * Reports a pick as a position plus its school string, or closing.
 */
public interface ItemPickListener {
    void onItemPicked(int position, String school);

    void onClose();
}
