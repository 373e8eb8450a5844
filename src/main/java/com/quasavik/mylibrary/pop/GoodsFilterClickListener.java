/*
 * Handles a tap on one of seven filter options in GoodsFilterPop. The type fixed at construction
 * is passed to GoodsActionHandler.onFilterSelected, and then the popup is dismissed.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.GoodsActionHandler;

/**
 * GoodsFilterPop 内嵌回调处理器：
 * 七种筛选项点击。
 * <p>
 * ▸ 每种点击后 callbacks.onFilterSelected(0~6) + pop.e(true)
 * </p>
 */
public final class GoodsFilterClickListener implements function.ObjectConsumer {

    public final GoodsFilterPop pop;
    public final GoodsActionHandler callbacks;
    public final int type;

    public GoodsFilterClickListener(GoodsFilterPop pop, GoodsActionHandler callbacks, int type) {
        this.pop = pop;
        this.callbacks = callbacks;
        this.type = type;
    }

    @Override
    public void accept(Object unit) {
        // Types 0 to 5 are passed through unchanged. Any other value, such as 9 or -1, is folded
        // into 6, so the handler only ever receives 0 to 6.
        switch (type) {
            case 0:
                // getClass() throws NullPointerException on a null pop before the handler is told
                // anything.
                pop.getClass();
                // In every branch the filter is reported before the popup is dismissed.
                callbacks.onFilterSelected(0);
                pop.dismiss(true);
                break;
            case 1:
                pop.getClass();
                callbacks.onFilterSelected(1);
                pop.dismiss(true);
                break;
            case 2:
                pop.getClass();
                callbacks.onFilterSelected(2);
                pop.dismiss(true);
                break;
            case 3:
                pop.getClass();
                callbacks.onFilterSelected(3);
                pop.dismiss(true);
                break;
            case 4:
                pop.getClass();
                callbacks.onFilterSelected(4);
                pop.dismiss(true);
                break;
            case 5:
                pop.getClass();
                callbacks.onFilterSelected(5);
                pop.dismiss(true);
                break;
            default:
                pop.getClass();
                callbacks.onFilterSelected(6);
                pop.dismiss(true);
                break;
        }
    }
}
