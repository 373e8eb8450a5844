/*
 * A popup window built on BasePopupWindow whose constructor only hands its context to the
 * superclass.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class MarkdownMorePop extends BasePopupWindow {

    public final static int n = 0;

    public MarkdownMorePop(Context context) {
        super(context);



    }
}
