/*
 * Declares three no-argument callbacks for pop-up actions: execute, onReset and onDismiss.
 */
package com.quasavik.mylibrary.pop;

public interface PopActions {
    void execute();
    void onReset();
    void onDismiss();
}
