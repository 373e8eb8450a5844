/*
 * Writes the date picked in a goods-count popup's date dialog into its start date text (mode 0) or
 * its end date text (any other mode), as eight digits with no separators.
 */
package com.quasavik.mylibrary.pop;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class GoodsCountDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final GoodsCountAddPop pop;

    public GoodsCountDateSetListener(GoodsCountAddPop goodsCountAddPop, int i) {
        this.mode = i;
        this.pop = goodsCountAddPop;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int i4 = this.mode;
        GoodsCountAddPop goodsCountAddPop = this.pop;
        switch (i4) {
            case 0:
                // DatePicker months are zero-based, so month + 1 is shown. %04d and %02d pad the
                // values, so month 0 and day 5 become 01 and 05.
                goodsCountAddPop.startDateText.setText(String.format("%04d%02d%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                return;
            default:
                goodsCountAddPop.endDateText.setText(String.format("%04d%02d%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)));
                return;
        }
    }
}
