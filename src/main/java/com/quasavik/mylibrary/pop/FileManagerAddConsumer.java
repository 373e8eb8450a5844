/*
 * Consumer that dismisses the file-manager add pop and then reports the chosen option to the menu
 * listener. Modes 0, 1 and 2 report their own number, and any other mode reports 3.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.FileManagerMenuListener;

public final class FileManagerAddConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;

    public FileManagerAddConsumer(FileManagerAddPop pop, FileManagerMenuListener callback, int mode) {
        this.mode = mode;
        this.pop = pop;
        this.callback = callback;
    }

    public final FileManagerAddPop pop;
    public final FileManagerMenuListener callback;

    @Override
    public final void accept(Object obj) {

        // Unlike AiModeSelectConsumer, each branch dismisses the pop first, so the listener runs
        // after dismiss(true) has returned.
        switch (mode) {
            case 0: {
                pop.dismiss(true);
                callback.onOptionSelected(0);
            }
            break;
            case 1: {
                pop.dismiss(true);
                callback.onOptionSelected(1);
            }
            break;
            case 2: {
                pop.dismiss(true);
                callback.onOptionSelected(2);
            }
            break;

            default: {
                pop.dismiss(true);
                callback.onOptionSelected(3);
            }
        }
    }
}
