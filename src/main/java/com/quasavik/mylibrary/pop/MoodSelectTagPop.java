package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ImportCallback;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * Picks a mood tag from the saved ones, filtered by the search text; a tag that does not exist
 * yet can be created from the search text. tags holds every saved tag name.
 */
public class MoodSelectTagPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public ArrayList tags;
    public ImportCallback callback;
    public BaseQuickAdapter adapter;

    public MoodSelectTagPop(Context context) {
        super(context);
    }
}
