/*
 * Handles a tap in BillRemarkMatchSeparatorTypePop. The type fixed at construction is lowered by
 * one and reported to the popup's own listener as a separator index, and then the popup is
 * dismissed.
 */
package com.quasavik.mylibrary.pop;

/**
 * BillRemarkMatchSeparatorTypePop 回调处理器：
 * 分隔符类型选择点击。
 * <p>
 * ▸ type=0：关闭弹窗
 * ▸ type=1~4：回调分隔符类型 0~3，关闭弹窗
 * ▸ 其他：回调分隔符类型 4，关闭弹窗
 * </p>
 */
public final class BillRemarkSeparatorClickListener implements function.ObjectConsumer {

    public final BillRemarkMatchSeparatorTypePop pop;
    public final int type;

    public BillRemarkSeparatorClickListener(BillRemarkMatchSeparatorTypePop pop, int type) {
        this.pop = pop;
        this.type = type;
    }

    @Override
    public void accept(Object unit) {
        // Type 0 only dismisses and reports nothing. Types 1 to 4 report the type minus one, so
        // type 3 reports 2. Any other value, negative or above 4, reports 4.
        switch (type) {
            case 0:
                pop.dismiss(true);
                break;
            case 1:
                // pop.listener is read when the tap happens, so it must be set before the popup
                // can be tapped.
                pop.listener.onIndexSelected(0);
                pop.dismiss(true);
                break;
            case 2:
                pop.listener.onIndexSelected(1);
                pop.dismiss(true);
                break;
            case 3:
                pop.listener.onIndexSelected(2);
                pop.dismiss(true);
                break;
            case 4:
                pop.listener.onIndexSelected(3);
                pop.dismiss(true);
                break;
            default:
                pop.listener.onIndexSelected(4);
                pop.dismiss(true);
                break;
        }
    }
}
