package app.text;

import android.content.Context;


import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.pop.GoodsDetailPop;

import app.family.CallbackDispatcher;
import app.goods.GoodsMainFragment;

import java.io.IOException;
import java.util.List;

/**
 * adjuster and kind mean different things per role. As a data callback, adjuster is the fragment
 * and kind is a list position. BidiFormatter fills one as a holder only.
 */
public final class ShowGoodsDetailCallback implements DataCallback {

    public int kind;

    public boolean asyncEnabled;

    public Object adjuster;

    public ShowGoodsDetailCallback() {
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(((GoodsMainFragment) adjuster).requireContext(), message);
    }

    @Override
    public void onSuccess(Object obj) {
        List list = (List) obj;
        GoodsMainFragment goodsMainFragment = (GoodsMainFragment) adjuster;
        // kind indexes the adapter's items and must be in range when the data arrives.
        GoodsDetailPop promptView = new GoodsDetailPop(goodsMainFragment.requireContext(),
                (GoodsBean) goodsMainFragment.goodsAdapter.getData().get(kind), list, new CallbackDispatcher(this, 4), asyncEnabled);
        promptView.showPopupWindow();
    }
}
