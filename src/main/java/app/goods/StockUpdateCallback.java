/*
 * Chains a two-step stock adjustment through one class, with the mode fixed by which constructor
 * is used. The two constructors differ only in argument order. Mode 0 receives the count lookup,
 * adds amount to the goods' count and saves the goods, passing a new mode 1 instance as the
 * callback. Mode 1 redraws the row, logs the change in goods_count_update and posts a refresh
 * event. An error in either step shows the message as a long toast.
 */
package app.goods;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.dispatch.UiHelper;

import app.util.ContentValuesHelper;

public final class StockUpdateCallback implements DataCallback, ResultListener {

    public final int mode;

    public final com.quasavik.mylibrary.bean.GoodsBean goods;
    public final double amount;
    public final int position;
    public final GoodsMainFragment fragment;
    /**
     * The (goods, amount, position) order creates the first step.
     */
    public StockUpdateCallback(GoodsMainFragment fragment, com.quasavik.mylibrary.bean.GoodsBean goods, double amount, int position) {
        this.mode = 0;
        this.fragment = fragment;
        this.goods = goods;
        this.amount = amount;
        this.position = position;
    }

    /**
     * The (position, goods, amount) order creates the second step, after the goods are saved.
     */
    public StockUpdateCallback(GoodsMainFragment fragment, int position, com.quasavik.mylibrary.bean.GoodsBean goods, double amount) {
        this.mode = 1;
        this.fragment = fragment;
        this.position = position;
        this.goods = goods;
        this.amount = amount;
    }

    @Override
    public final void onError3(String s) {
        switch (this.mode) {
            case 0:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this.fragment.requireContext(), s);
                break;
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this.fragment.requireContext(), s);
                break;
        }

    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                GoodsCountBean goodsCount = (GoodsCountBean) obj;
                GoodsMainFragment goodsMainFragment = this.fragment;
                GoodsBean goodsBean = this.goods;
                double amount = this.amount;
                // The new count is the bean's own count plus amount, set in place before saving.
                // Example: count 3 with amount -1 becomes 2.
                goodsBean.setCount(goodsBean.getCount() + amount);

                org.slf4j.helpers.g_2.updateGoods(goodsMainFragment.requireContext(), goodsBean, new StockUpdateCallback(goodsMainFragment, this.position, goodsBean, amount));
                break;
            default:
                GoodsBean goodsBean2 = (GoodsBean) obj;
                // The row at position is redrawn only after the save reports success.
                this.fragment.goodsAdapter.notifyItemChanged(this.position);
                String id = this.goods.getId();
                SQLiteOpenHelper helper = new AppDatabaseHelper(this.fragment.requireContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                ContentValuesHelper.putReplaced("-", "", values, "id");
                values.put("goods_id", id);
                // The log stores the change (amount), not the resulting total, with an empty
                // bill_id.
                values.put("count", Double.valueOf(this.amount));
                values.put("bill_id", "");
                values.put("create_time", AppUtils.getCurrentTime());
                writableDatabase.insert("goods_count_update", null, values);
                helper.close();
                // The event is posted after the log row is written, so subscribers that refresh
                // will find the new entry.
                UiHelper.postRefreshEvent(org.greenrobot.eventbus.EventBus.getDefault());
                break;
        }

    }
}
