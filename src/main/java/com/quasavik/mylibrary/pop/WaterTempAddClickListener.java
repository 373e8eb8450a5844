/*
 * Click handler for the water template add pop: mode 0 closes it, mode 1 validates and submits the
 * entry, and any other mode asks to confirm deletion through a WaterTempDismissListener in mode 1.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class WaterTempAddClickListener implements View.OnClickListener {
    public final int mode;
    public final WaterTempAddPop owner;

    public WaterTempAddClickListener(WaterTempAddPop waterTempAddPop, int mode) {
        this.mode = mode;
        this.owner = waterTempAddPop;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                WaterTempAddPop waterTempAddPop = this.owner;
                waterTempAddPop.dismiss(true);
                return;
            case 1:
                WaterTempAddPop waterTempAddPop2 = this.owner;
                // The name is read from amountInput and the value from noteInput.
                String name = waterTempAddPop2.amountInput.getText().toString();
                String value = waterTempAddPop2.noteInput.getText().toString();
                // Checks run in the order name, value, number; the first failing one shows its
                // toast and keeps the pop open.
                if (name.isEmpty()) {
                    AppDataUtils.showLongToast(waterTempAddPop2.getContext(), "请输入名称");
                    return;
                }
                if (value.isEmpty()) {
                    AppDataUtils.showLongToast(waterTempAddPop2.getContext(), "请输入值");
                    return;
                }
                int parseInt;
                try {
                    parseInt = Integer.parseInt(value);
                    // Values must be whole numbers of at least 1: "250" passes, "0" or "-3" get
                    // the range toast, and "2.5" or " 5" get the format toast.
                    if (parseInt < 1) {
                        AppDataUtils.showLongToast(waterTempAddPop2.getContext(), "值需要大于0");
                        return;
                    }
                } catch (NumberFormatException unused) {
                    AppDataUtils.showLongToast(waterTempAddPop2.getContext(), "值数据错误");
                    return;
                }
                // The pop closes before the callback, which is optional and gets the number, the
                // selected type and the name.
                waterTempAddPop2.dismiss(true);
                if (waterTempAddPop2.valueCallback != null) {
                    waterTempAddPop2.valueCallback.onChosen(parseInt, waterTempAddPop2.selectedType, name);
                }
                return;
            default:
                WaterTempAddPop waterTempAddPop3 = this.owner;
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(waterTempAddPop3.getContext(), "是否删除该数据?");
                okOrCancelPop.setOkCallback(new WaterTempDismissListener(waterTempAddPop3, 1));
                okOrCancelPop.showPopupWindow();
                return;
        }
    }
}
