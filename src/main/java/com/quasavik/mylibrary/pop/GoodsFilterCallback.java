/*
 * Result listener for the goods filter popup that shows how many entries a query returned. The
 * constructor mode picks the target: mode 0 writes to the first filter view and any other mode to
 * the seventh. In either mode an error shows its message as a long toast.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;

import java.util.List;

public final class GoodsFilterCallback implements ResultListener {
    public final int mode;
    public final GoodsFilterPop pop;

    public GoodsFilterCallback(GoodsFilterPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    @Override
    public final void onError3(String errorMsg) {
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(pop.getContext(), errorMsg);
                break;
            default:
                AppDataUtils.showLongToast(pop.getContext(), errorMsg);
                break;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0:
                updateCount((List) result);
                break;
            default:
                updateCount((List) result);
                break;
        }
    }

    public final void updateCount(List list) {
        switch (mode) {
            case 0:
                int size1 = list.size();
                TextView textView = pop.filterView1;
                // A positive count is shown as its number, so 3 entries give "3". An empty list
                // writes an empty string, which clears the view rather than showing 0.
                String countStr = size1 > 0 ? String.valueOf(size1) : "";
                textView.setText(countStr);
                break;
            default:
                int size7 = list.size();
                pop.filterView7.setText(size7 > 0 ? String.valueOf(size7) : "");
                break;
        }
    }
}
