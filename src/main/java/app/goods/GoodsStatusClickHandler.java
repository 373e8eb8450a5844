/*
 * Handles the delete and edit icons on GoodsStatusFragment's rows and, as an RxJava Consumer, taps
 * on the throttled add button. Delete first removes the record from the goods_status table, then
 * from the adapter, then posts GoodsStatusChangedEvent and GoodsHomeFragmentEventBean on EventBus.
 * Edit and add both open a GoodsStatusAddPop. Edit passes the existing bean and an IndexedCallback
 * with the row position. Add passes the fragment's statusFilter and a CallbackDispatcher (tag 6).
 */
package app.goods;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GoodsActivity;
import com.quasavik.mylibrary.activity.IndexedCallback;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.message.GoodsHomeFragmentEventBean;
import com.quasavik.mylibrary.pop.GoodsStatusAddPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.family.CallbackDispatcher;
import model.GoodsStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class GoodsStatusClickHandler implements com.chad.library.adapter.base.listener.OnItemChildClickListener, io.reactivex.rxjava3.functions.Consumer {
    public final GoodsStatusFragment fragment;

    public GoodsStatusClickHandler(GoodsStatusFragment goodsStatusFragment) {
        this.fragment = goodsStatusFragment;
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        int i2 = GoodsStatusFragment.DEFAULT_VALUE;
        GoodsStatusFragment goodsStatusFragment = this.fragment;
        // Child clicks on any id other than iv_del or iv_edit do nothing.
        if (view.getId() != R.id.iv_del) {
            if (view.getId() == R.id.iv_edit) {
                Context contextRequireContext = goodsStatusFragment.requireContext();
                GoodsStatusBean goodsStatusBean = (GoodsStatusBean) goodsStatusFragment.statusAdapter.getData().get(i);
                GoodsStatusAddPop goodsStatusAddPop = new GoodsStatusAddPop(contextRequireContext);
                // In edit mode, editMode stays -1. The content view and status must be set before
                // initViews, which builds the popup from them.
                goodsStatusAddPop.editMode = -1;
                goodsStatusAddPop.setContentView(R.layout.pop_goods_status_add);
                goodsStatusAddPop.status = goodsStatusBean;
                goodsStatusAddPop.initViews();
                goodsStatusAddPop.listener = new IndexedCallback(goodsStatusFragment, i, 27);
                goodsStatusAddPop.showPopupWindow();
                return;
            }
            return;
        }
        Context contextRequireContext2 = goodsStatusFragment.requireContext();
        SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(contextRequireContext2);
        // The bean at position i is read before removeAt, so the deleted row and the removed item
        // are the same record.
        appDatabaseHelper.getWritableDatabase().delete("goods_status", "id = ?", new String[]{((GoodsStatusBean) goodsStatusFragment.statusAdapter.getData().get(i)).getStatusId()});
        appDatabaseHelper.close();
        // The adapter row is removed only after the database delete returns, so an exception there
        // leaves the list unchanged.
        goodsStatusFragment.statusAdapter.removeAt(i);
        EventBus.getDefault().post(new GoodsStatusChangedEvent());
        EventBus.getDefault().post(new GoodsHomeFragmentEventBean());
        if (goodsStatusFragment.listener != null) {
            int g = GoodsActivity.DEFAULT_VALUE;
        }
    }

    @Override
    public final void accept(Object obj) {
        int i = GoodsStatusFragment.DEFAULT_VALUE;
        GoodsStatusFragment goodsStatusFragment = this.fragment;
        Context contextRequireContext = goodsStatusFragment.requireContext();
        int status = goodsStatusFragment.statusFilter;
        GoodsStatusAddPop goodsStatusAddPop = new GoodsStatusAddPop(contextRequireContext);
        goodsStatusAddPop.editMode = -1;
        goodsStatusAddPop.setContentView(R.layout.pop_goods_status_add);
        // The current filter, which is -1 when none is set, replaces the -1 written just above.
        // This happens before initViews reads it.
        goodsStatusAddPop.editMode = status;
        goodsStatusAddPop.initViews();
        goodsStatusAddPop.listener = new CallbackDispatcher(goodsStatusFragment, 6);
        goodsStatusAddPop.showPopupWindow();
    }
}
