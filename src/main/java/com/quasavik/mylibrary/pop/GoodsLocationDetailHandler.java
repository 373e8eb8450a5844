/*
 * Handles clicks for a GoodsLocationDetailPop. As a click consumer, mode 1 closes the popup. Modes
 * 2 and 3 close it and open GoodsLocationAddActivity or GoodsLocationDataActivity, passing the
 * popup's location as the "bean" extra. Any other mode asks for a new layer name through a
 * GetTextPop. As a child-click listener on the layer list, it handles the edit and delete icons of
 * a row.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GoodsLocationAddActivity;
import com.quasavik.mylibrary.activity.GoodsLocationDataActivity;
import com.quasavik.mylibrary.bean.GoodsLocationChildBean;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class GoodsLocationDetailHandler implements OnItemChildClickListener, ObjectConsumer {
    /**
     * Mode 0 has no case of its own: like any value other than 1 to 3, it reaches the default
     * branch that asks for a new layer name.
     */
    public final int mode;
    public final GoodsLocationDetailPop detailPop;

    public GoodsLocationDetailHandler(GoodsLocationDetailPop goodsLocationDetailPop, int i) {
        this.mode = i;
        this.detailPop = goodsLocationDetailPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        GoodsLocationDetailPop goodsLocationDetailPop = this.detailPop;
        switch (i) {
            case 1:
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = GoodsLocationDetailPop.DEFAULT_VALUE;
                goodsLocationDetailPop.dismiss(true);
                return;
            case 2:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int i3 = GoodsLocationDetailPop.DEFAULT_VALUE;
                goodsLocationDetailPop.dismiss(true);
                Activity activity = goodsLocationDetailPop.getContext();
                int i4 = GoodsLocationAddActivity.DEFAULT_VALUE;
                Intent intent = new Intent(activity, (Class<?>) GoodsLocationAddActivity.class);
                intent.putExtra("bean", goodsLocationDetailPop.location);
                activity.startActivity(intent);
                return;
            case 3:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                int i5 = GoodsLocationDetailPop.DEFAULT_VALUE;
                goodsLocationDetailPop.dismiss(true);
                Activity activity2 = goodsLocationDetailPop.getContext();
                int i6 = GoodsLocationDataActivity.DEFAULT_VALUE;
                Intent intent2 = new Intent(activity2, (Class<?>) GoodsLocationDataActivity.class);
                intent2.putExtra("bean", goodsLocationDetailPop.location);
                activity2.startActivity(intent2);
                return;
            default:
                kotlin.Unit event4 = (kotlin.Unit) obj;
                int i7 = GoodsLocationDetailPop.DEFAULT_VALUE;
                GetTextPop getTextPop = new GetTextPop(goodsLocationDetailPop.getContext(), "新层名称：");
                // The entered name is handed to GoodsLocationChildActions, which is bound to this
                // same popup.
                getTextPop.setOkListener(new GoodsLocationChildActions(goodsLocationDetailPop));
                getTextPop.showPopupWindow();
                return;
        }
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        int i2 = GoodsLocationDetailPop.DEFAULT_VALUE;
        GoodsLocationDetailPop goodsLocationDetailPop = this.detailPop;
        goodsLocationDetailPop.getClass();
        int id = view.getId();
        if (id == R.id.iv_edit) {
            // The rename dialog is prefilled with the current name of the row at this position.
            // Its result goes to a GoodsLocationNameListener for that same position.
            GetTextPop getTextPop = new GetTextPop(goodsLocationDetailPop.getContext(), "新层名称：", ((GoodsLocationChildBean) goodsLocationDetailPop.childAdapter.getData().get(i)).getName());
            getTextPop.setOkListener(new GoodsLocationNameListener(goodsLocationDetailPop, i));
            getTextPop.showPopupWindow();
            return;
        }
        if (id == R.id.iv_delete) {
            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(goodsLocationDetailPop.getContext(), "确认删除该层？");
            // Deleting first asks for confirmation through OkOrCancelPop. The confirm callback is
            // again a GoodsLocationNameListener for the row, the same class the rename path uses.
            // Clicks on any other child view are ignored.
            okOrCancelPop.setOkCallback(new GoodsLocationNameListener(goodsLocationDetailPop, i));
            okOrCancelPop.showPopupWindow();
        }
    }
}
