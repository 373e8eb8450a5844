/*
 * Callback pair telling a caller whether a prompt was confirmed or cancelled.
 */
package com.quasavik.mylibrary.pop;

public interface ConfirmCancelListener {
    void onConfirm();

    void onCancel();
}
