package event;

import com.quasavik.mylibrary.bean.GoodsEarlyWarning;

/**
 * EventBus event; posted when the goods early-warning screen closes, with the warning it edited
 * (null when none was handed in).
 */
public final class GoodsEarlyWarningEvent {
    public GoodsEarlyWarning goodsBean;
}
