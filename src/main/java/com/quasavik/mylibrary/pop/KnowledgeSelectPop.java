/*
 * Popup window whose protected constructor passes a null context to the base class.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class KnowledgeSelectPop extends BasePopupWindow {
    protected KnowledgeSelectPop() {
        super((android.content.Context) null);
    }
}
