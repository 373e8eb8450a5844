package cloud;

import com.quasavik.mylibrary.bean.GoodsBean;

/** Hears a goods row tapped in a goods list. */
public interface GoodsCallback {
    void onGoodsClick(GoodsBean goods);
}
