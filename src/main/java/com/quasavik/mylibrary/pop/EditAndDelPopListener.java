/*
 * Forwards a pick from the edit-and-delete popup to an ItemActionHandler as an action code, then
 * dismisses the popup. The type fixed at construction selects the code, and the codes differ from
 * the type values themselves.
 */
package com.quasavik.mylibrary.pop;

import app.callbacks.ItemActionHandler;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class EditAndDelPopListener implements ObjectConsumer {
    public final int type;
    public final EditAndDelPop pop;
    public final ItemActionHandler handler;

    public EditAndDelPopListener(EditAndDelPop pop, ItemActionHandler handler, int type) {
        this.type = type;
        this.pop = pop;
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        ItemActionHandler handler = this.handler;
        BasePopupWindow basePopupWindow = this.pop;
        // Type 0 sends 0, 1 sends 8, 2 sends 9, 3 sends 11, 4 sends 1, 5 sends 4, 6 sends 12, 7
        // sends 2, 8 sends 3, 9 sends 5, 10 sends 6, and any other type sends 7. For example, a
        // listener built with type 5 sends 4.
        switch (this.type) {
            case 0:
                // In every branch the handler runs before dismiss, so it acts while the popup is
                // still showing.
                handler.onActionSelected(0);
                basePopupWindow.dismiss(true);
                return;
            case 1:
                handler.onActionSelected(8);
                basePopupWindow.dismiss(true);
                return;
            case 2:
                handler.onActionSelected(9);
                basePopupWindow.dismiss(true);
                return;
            case 3:
                handler.onActionSelected(11);
                basePopupWindow.dismiss(true);
                return;
            case 4:
                handler.onActionSelected(1);
                basePopupWindow.dismiss(true);
                return;
            case 5:
                handler.onActionSelected(4);
                basePopupWindow.dismiss(true);
                return;
            case 6:
                handler.onActionSelected(12);
                basePopupWindow.dismiss(true);
                return;
            case 7:
                handler.onActionSelected(2);
                basePopupWindow.dismiss(true);
                return;
            case 8:
                handler.onActionSelected(3);
                basePopupWindow.dismiss(true);
                return;
            case 9:
                handler.onActionSelected(5);
                basePopupWindow.dismiss(true);
                return;
            case 10:
                handler.onActionSelected(6);
                basePopupWindow.dismiss(true);
                return;
            default:
                handler.onActionSelected(7);
                basePopupWindow.dismiss(true);
                return;
        }
    }
}
