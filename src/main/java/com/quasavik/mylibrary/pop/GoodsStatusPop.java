/*
 * Popup that slides vertically in and out and works on a list of goods status records.
 * `updateStatus` writes a new status for one record to the `goods_status` table, then posts a
 * `GoodsHomeFragmentEventBean` on the default EventBus so subscribers can reload. `filterList`
 * refreshes `goodsAdapter` with either the whole `goodsList` or a filtered copy, depending on
 * `filterMode`.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.GoodsFavoriteListener;
import com.quasavik.mylibrary.activity.GoodsStatusFilter;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.message.GoodsHomeFragmentEventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.adapter.GoodsAdapter;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import razerdp.basepopup.BasePopupWindow;

public class GoodsStatusPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE;
    public GoodsAdapter goodsAdapter;
    public ArrayList goodsList;
    public TextView statusTab1Text;
    public TextView statusTab2Text;
    public TextView statusTab3Text;
    public TextView statusTab4Text;
    public int filterMode;
    public GoodsFavoriteListener goodsListener;

    static {
        DEFAULT_VALUE = 0;
    }

    public GoodsStatusPop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Dismissal slides down by the popup's own height over 500 ms; `setFillAfter` holds the
        // end position rather than snapping back.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // The reverse of dismissal: starts one own height below and slides up into place over 500
        // ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }
    public final void updateStatus(GoodsStatusBean goodsStatus, int status) {
        // A fresh helper is opened per call and closed right after the update, so no connection
        // stays open between calls.
        AppDatabaseHelper dbHelper=new AppDatabaseHelper(getContext());
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("status",status);
        // Changes only rows whose id equals the bean's status id. If none match, nothing changes,
        // but the event below is still posted.
        db.update("goods_status",contentValues,"id = ?",new String[]{goodsStatus.getStatusId()});
        dbHelper.close();
        EventBus.getDefault().post(new GoodsHomeFragmentEventBean());
    }

    public final void filterList() {
        // Mode 0 passes `goodsList` itself; any other mode passes a new list filtered by a
        // `GoodsStatusFilter` that is given this popup.
        if (filterMode == 0) {
            goodsAdapter.setList(goodsList);
        } else {
            List<GoodsStatusBean> filterList = (List<GoodsStatusBean>) goodsList.stream().filter(new GoodsStatusFilter(this, 10)).collect(Collectors.toList());
            goodsAdapter.setList((List) filterList);
        }
    }
}
