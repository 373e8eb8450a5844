/*
 * Panel that steps through a queue of food types one at a time. `showType` shows the cover and
 * name and records the type's id. `showNext` drops the head of `typeList`, then shows the new head
 * or dismisses the panel when the queue is empty. `typeList`, `coverView` and `nameView` must be
 * set before either call. The show and dismiss animations are the same 500 ms vertical slides used
 * by the other panels.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FoodTypeBean;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter5;
import razerdp.basepopup.BasePopupWindow;
import app.data2.AppDataUtils;
import app.net.AppUtils;

public class FoodTypePop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public static final int DEFAULT_INDEX = 0;
    public ImageView coverView;
    public TextView nameView;
    public ArrayList typeList;
    public ArrayList pendingList;
    public MultiTypeAdapter5 typeAdapter;
    public String selectedId;

    public FoodTypePop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    public final void showType(FoodTypeBean obj) {
        // `cover` is a path relative to the app's files directory. It is resolved to an absolute
        // path and loaded center-cropped with 5 dp rounded corners. A null or empty cover shows
        // the placeholder icon.
        if (!TextUtils.isEmpty(obj.cover)) {
            com.bumptech.glide.Glide.with(getContext()).
                    load(AppDataUtils.getFileInFilesDir(getContext(), obj.cover).getAbsolutePath()).
                    apply(new com.bumptech.glide.request.RequestOptions().
                            transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F))))
                    .into(coverView);
        } else
            coverView.setImageResource(R.mipmap.icon_no_cover);
        nameView.setText(obj.name);
        // Keeps the id of the type now on screen, so callers can act on the one currently shown.
        selectedId = obj.id;
    }

    /**
     * Treats index 0 as the type on screen. With [A, B], the first call removes A and shows B, and
     * the second removes B and dismisses the panel. An empty list returns at once.
     */
    public final void showNext() {
        int size = typeList.size();
        if (size == 0) return;

        typeList.remove(0);
        if (!typeList.isEmpty())
            showType((FoodTypeBean) typeList.get(0));
        else
            dismiss(true);

    }

}
