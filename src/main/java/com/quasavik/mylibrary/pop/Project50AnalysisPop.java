/*
 * Popup window built from a context that adds nothing beyond the base popup class.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class Project50AnalysisPop extends BasePopupWindow {
    public Project50AnalysisPop(Context context) {
        super(context);
    }
}
