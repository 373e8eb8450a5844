package androidx.media3.session;

import app.water.WaterFragment;

import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * The app's (not media3's) callback of a goods deduction (WaterGoodsConfirmListener): on success
 * the water record is saved as for a deduction without goods count (saved when flag is set); on
 * error no record is made and the fragment shows the failure.
 */
public final class WaterGoodsDeductListener implements ResultListener {
    public final WaterFragment fragment;
    public final WaterGoodsBean goods;
    public final int count;
    public final boolean flag;
    public final AppDatabaseHelper helper;

    public WaterGoodsDeductListener(WaterFragment fragment, WaterGoodsBean goods, int count, boolean flag, AppDatabaseHelper helper) {
        this.fragment = fragment;
        this.goods = goods;
        this.count = count;
        this.flag = flag;
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.finishDeduct(goods, count, flag, helper, true);
    }

    @Override
    public void onError3(String error) {
        fragment.finishDeduct(goods, count, false, helper, false);
    }
}
