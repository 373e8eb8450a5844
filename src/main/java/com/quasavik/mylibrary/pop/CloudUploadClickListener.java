/*
 * Routes clicks in the cloud upload popup by action. Action 0 flips the select-all state by
 * passing the negation of selectAll to setSelectAll, 1 calls startUpload, and any other value
 * dismisses the popup.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class CloudUploadClickListener implements View.OnClickListener {
    public final int action;
    public final CloudUploadPop pop;

    public CloudUploadClickListener(CloudUploadPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void onClick(View v) {
        CloudUploadPop p = this.pop;
        switch (action) {
            case 0:
                p.setSelectAll(!p.selectAll);
                break;
            case 1:
                p.startUpload();
                break;
            default:
                p.dismiss(true);
                break;
        }
    }
}
