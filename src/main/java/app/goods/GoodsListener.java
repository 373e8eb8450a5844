/*
 * Lets a host receive goods items on change or selection.
 */
package app.goods;

import com.quasavik.mylibrary.bean.GoodsBean;

public interface GoodsListener {
    void onChange(GoodsBean goodsBean);

    void onSelect(GoodsBean goodsBean);
}
