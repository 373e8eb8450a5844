/*
 * Handles taps in WaterTempAddPop; the type given at construction picks the action. Types 0, 1 and
 * 2 set the pop's selectedType to that number and refresh its type tabs. Any other type asks for
 * confirmation and hands the deletion to WaterTempDismissListener with tag 0.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class WaterTempTypeListener implements ObjectConsumer {
    public final int type;
    public final WaterTempAddPop pop;

    public WaterTempTypeListener(WaterTempAddPop waterTempAddPop, int type) {
        this.type = type;
        this.pop = waterTempAddPop;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                selectFirstType(obj, this.pop);
                return;
            case 1:
                selectSecondType(obj, this.pop);
                return;
            case 2:
                selectThirdType(obj, this.pop);
                return;
            default:
                confirmDelete(obj, this.pop);
                return;
        }
    }

    private void selectFirstType(Object obj, WaterTempAddPop waterTempAddPop) {
        // selectedType is set before updateTypeTabs(), so the refresh sees the new value.
        waterTempAddPop.selectedType = 0;
        waterTempAddPop.updateTypeTabs();
    }

    private void selectSecondType(Object obj, WaterTempAddPop waterTempAddPop) {
        waterTempAddPop.selectedType = 1;
        waterTempAddPop.updateTypeTabs();
    }

    private void selectThirdType(Object obj, WaterTempAddPop waterTempAddPop) {
        waterTempAddPop.selectedType = 2;
        waterTempAddPop.updateTypeTabs();
    }

    private void confirmDelete(Object obj, WaterTempAddPop waterTempAddPop) {
        int defaultType = WaterTempAddPop.DEFAULT_TYPE;
        // Nothing is deleted here. Only the OK callback, a WaterTempDismissListener built with
        // this pop and tag 0, carries the follow-up.
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(waterTempAddPop.getContext(), "是否删除该数据?");
        okOrCancelPop.setOkCallback(new WaterTempDismissListener(waterTempAddPop, 0));
        okOrCancelPop.showPopupWindow();
    }
}
