/*
 * A popup window holding public view references and a minValue–maxValue pair for other code to
 * fill. The constructor only passes the context on, so none of these is set here.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class EvaluateRandomPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public GridLayout gridLayout;
    public TextView descView, scoreView, countView, titleView;
    public ImageView iconView;
    public View contentView;

    public int minValue, maxValue;

    public EvaluateRandomPop(Context context) {
        super(context);
    }
}
