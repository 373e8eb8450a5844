/*
 * Popup whose protected constructor passes a null Context to BasePopupWindow and does nothing
 * else.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class ImportConfigPop extends BasePopupWindow {

    protected ImportConfigPop() {
        super((android.content.Context)null);
    }
}
