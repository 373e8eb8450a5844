package com.quasavik.mylibrary.pop;

import android.view.View;

import function.ObjectConsumer;

public final class TodoDetailConsumer implements ObjectConsumer {
    public final int mode;
    public final TodoDetailPop pop;

    public TodoDetailConsumer(TodoDetailPop todoDetailPop, int mode) {
        this.mode = mode;
        this.pop = todoDetailPop;
    }

    @Override
    public final void accept(Object obj) {
        // Modes 3 to 6 pass 0 to 3, mode 1 passes 5, and mode 7 or any unlisted value passes 4.
        // The accepted object is never read.
        switch (this.mode) {
            case 0: {
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                this.pop.dismiss(true);
                return;
            }
            case 1: {
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                // Status 5 has its own mode, apart from the 0-to-4 range that modes 3 onward
                // cover.
                this.pop.updateStatus(5);
                return;
            }
            case 2: {
                View view = this.pop.statusLayout;
                // Each call flips the layout between
                // shown and hidden.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            }
            case 3: {
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                this.pop.updateStatus(0);
                return;
            }
            case 4: {
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                this.pop.updateStatus(1);
                return;
            }
            case 5: {
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                this.pop.updateStatus(2);
                return;
            }
            case 6: {
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                this.pop.updateStatus(3);
                return;
            }
            default: {
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                this.pop.updateStatus(4);
                return;
            }
        }
    }
}
