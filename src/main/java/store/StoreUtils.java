package store;

import android.content.Context;

import com.quasavik.mylibrary.bean.GoodsStatusBean;

import java.util.ArrayList;

/** The goods in transit: the goods status records (GoodsStatusStore). */
public final class StoreUtils {
    private StoreUtils() {
    }

    public static ArrayList<GoodsStatusBean> getTransitGoods(Context context) {
        return GoodsStatusStore.loadAll(context);
    }
}
