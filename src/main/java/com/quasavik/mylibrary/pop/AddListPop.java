/*
 * Popup window exposing recyclerView and adapter fields that its constructor leaves null for
 * callers to assign.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.activity.MultiItemAdapter;

import razerdp.basepopup.BasePopupWindow;

public class AddListPop extends BasePopupWindow {

    public AddListPop(Context context) {
        super(context);
    }

    public RecyclerView recyclerView;
    public MultiItemAdapter adapter;

}
