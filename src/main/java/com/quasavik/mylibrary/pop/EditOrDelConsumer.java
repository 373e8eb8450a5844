/*
 * Sends one of two popup buttons to the refresh callback: mode 0 calls onLoadMore and any other
 * mode calls onRefresh. In both cases the popup is dismissed after the callback returns.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class EditOrDelConsumer implements ObjectConsumer {
    public final int mode;
    public final PopRefreshCallback listener;
    public final EditOrDelPop pop;

    public EditOrDelConsumer(EditOrDelPop editOrDelPop, PopRefreshCallback popRefreshCallback, int i) {
        this.mode = i;
        this.pop = editOrDelPop;
        this.listener = popRefreshCallback;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                this.listener.onLoadMore();
                this.pop.dismiss(true);
                return;
            default:
                this.listener.onRefresh();
                this.pop.dismiss(true);
                return;
        }
    }
}
