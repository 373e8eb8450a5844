/*
 * Switches the link picker between its two tabs: type 0 selects the cloud tab and any other type
 * selects the other one.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class LinkSelectClickListener implements View.OnClickListener {
    public final int type;
    public final LinkSelectPop pop;

    public LinkSelectClickListener(LinkSelectPop linkSelectPop, int i) {
        this.type = i;
        this.pop = linkSelectPop;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        LinkSelectPop linkSelectPop = this.pop;
        switch (i) {
            case 0:
                int i2 = LinkSelectPop.DEFAULT_VALUE;
                // A click on the tab already showing does nothing. Otherwise the flag flips, the
                // tab styling is refreshed and the links reload with an empty query, so both
                // follow the new flag.
                if (!linkSelectPop.cloudTab) {
                    linkSelectPop.cloudTab = true;
                    linkSelectPop.updateTabStyle();
                    linkSelectPop.loadLinks("");
                    break;
                }
                break;
            default:
                int i3 = LinkSelectPop.DEFAULT_VALUE;
                if (linkSelectPop.cloudTab) {
                    linkSelectPop.cloudTab = false;
                    linkSelectPop.updateTabStyle();
                    linkSelectPop.loadLinks("");
                    break;
                }
                break;
        }
    }
}
