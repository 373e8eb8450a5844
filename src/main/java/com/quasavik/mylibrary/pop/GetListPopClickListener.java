/*
 * Click handler for the list popup: a listener made with type 0 dismisses the popup, and every
 * other type ignores the click.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public final class GetListPopClickListener implements View.OnClickListener {
    public final int type;
    public final GetListPop pop;

    public GetListPopClickListener(GetListPop getListPop, int type) {
        this.type = type;
        this.pop = getListPop;
    }

    @Override
    public final void onClick(View view) {
        BasePopupWindow basePopupWindow = this.pop;
        switch (this.type) {
            case 0:
                basePopupWindow.dismiss(true);
                return;
            // Any nonzero type leaves the popup open.
            default:
                return;
        }
    }
}
