/*
 * Handles a tap on one of the three analysis-type options in BillAnalysisTypePop. The type fixed
 * at construction picks the string passed to the text callback, and the popup is dismissed
 * afterwards.
 */
package com.quasavik.mylibrary.pop;

/**
 * BillAnalysisTypePop 回调处理器：
 * 三种分析类型点击。
 * <p>
 * ▸ type=0：callback.onText("0") + pop.e(true)
 * ▸ type=1：callback.onText("1") + pop.e(true)
 * ▸ 其他：callback.onText("2") + pop.e(true)
 * </p>
 */
public final class BillAnalysisTypeClickListener implements function.ObjectConsumer {

    public final BillAnalysisTypePop pop;
    public final TextSelectListener callback;
    public final int type;

    public BillAnalysisTypeClickListener(BillAnalysisTypePop pop, TextSelectListener callback, int type) {
        this.pop = pop;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void accept(Object unit) {
        // Type 0 sends "0" and type 1 sends "1". Any other value, including a negative one, sends
        // "2". Every branch calls the callback before dismissing.
        switch (type) {
            case 0:
                // getClass() throws NullPointerException on a null pop, so the callback never
                // fires for a missing popup.
                pop.getClass();
                callback.onText("0");
                pop.dismiss(true);
                break;
            case 1:
                pop.getClass();
                callback.onText("1");
                pop.dismiss(true);
                break;
            default:
                pop.getClass();
                callback.onText("2");
                pop.dismiss(true);
                break;
        }
    }
}
