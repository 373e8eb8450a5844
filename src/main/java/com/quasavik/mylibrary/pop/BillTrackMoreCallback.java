/*
 * Forwards the chosen entry of the bill-track more menu to the host and then closes the pop:
 * action 0 sends item 0 to onMenuItemSelected, and any other action sends item 1.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.CardNoteCallbackHub;

//BillTrackModuleDetailMorePop button click callback
public final class BillTrackMoreCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final BillTrackModuleDetailMorePop pop;
    public final CardNoteCallbackHub host;
    public final int action;

    public BillTrackMoreCallback(BillTrackModuleDetailMorePop pop, CardNoteCallbackHub host, int action) {
        this.pop = pop;
        this.host = host;
        this.action = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0: {
                int i = BillTrackModuleDetailMorePop.defaultValue;
                CardNoteCallbackHub cardNoteCallbackHub = host;
                // The host is called before dismiss, so it acts while the pop is still showing.
                cardNoteCallbackHub.onMenuItemSelected(0);
                pop.dismiss(true);
                break;
            }
            default: {
                int i = BillTrackModuleDetailMorePop.defaultValue;
                CardNoteCallbackHub cardNoteCallbackHub = host;
                cardNoteCallbackHub.onMenuItemSelected(1);
                pop.dismiss(true);
                break;
            }
        }
    }
}
