/*
 * Popup window holding a public MarkdownActionHandler field and a dp-to-pixel helper.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.MarkdownActionHandler;

import razerdp.basepopup.BasePopupWindow;

public class OutlineMindMapPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;


    public MarkdownActionHandler mindMap;

    public OutlineMindMapPop(Context context) {
        super(context);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5
     * + 0.5 = 28 px.
     */
    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
