/*
 * Copies a new goods count onto a goods bean, saves it, and hands the result to a stock callback
 * after a count load succeeds. On success, the count in goodsCountBean replaces the count on
 * goodsBean, and the bean is passed to updateGoods with a StockUpdateCallback. That callback gets
 * +1.0 when type is 0 and -1.0 for any other type. On error, the message is shown as a long toast.
 */
package app.goods;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;

public final class GoodsCountCallback implements DataCallback {
    public final int type;
    public final GoodsBean goodsBean;
    public final int position;
    public final GoodsMainFragment fragment;
    public final GoodsCountBean goodsCountBean;

    /**
     * The position argument comes before the type argument here, unlike the field order, so
     * swapping them at a call site would silently change the delta sign.
     */
    public GoodsCountCallback(GoodsMainFragment goodsMainFragment, GoodsBean goodsBean, GoodsCountBean goodsCountBean, int i, int i2) {
        this.type = i2;
        this.fragment = goodsMainFragment;
        this.goodsBean = goodsBean;
        this.goodsCountBean = goodsCountBean;
        this.position = i;
    }

    /**
     * The count is set on goodsBean before updateGoods runs, so the saved bean already carries the
     * new count. The two branches differ only in the delta passed to StockUpdateCallback.
     */
    public final void adjustCount() {
        switch (this.type) {
            case 0:
                this.goodsBean.setCount(this.goodsCountBean.getCount());
                int i = GoodsMainFragment.DEFAULT_VALUE;
                org.slf4j.helpers.g_2.updateGoods(this.fragment.requireContext(), this.goodsBean, new StockUpdateCallback(this.fragment, this.position, this.goodsBean, 1.0d));
                break;
            default:
                this.goodsBean.setCount(this.goodsCountBean.getCount());
                int i2 = GoodsMainFragment.DEFAULT_VALUE;
                org.slf4j.helpers.g_2.updateGoods(this.fragment.requireContext(), this.goodsBean, new StockUpdateCallback(this.fragment, this.position, this.goodsBean, -1.0d));
                break;
        }
    }

    @Override
    public final void onError3(String str) {
        switch (this.type) {
            case 0:
                AppDataUtils.showLongToast(this.fragment.requireContext(), str);
                break;
            default:
                AppDataUtils.showLongToast(this.fragment.requireContext(), str);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result object is not read; the count comes from goodsCountBean, which was fixed when
        // this callback was built.
        switch (this.type) {
            case 0:
                adjustCount();
                break;
            default:
                adjustCount();
                break;
        }
    }
}
