/*
 * Handles the buttons of a bill detail popup, with the constructor's type choosing the branch that
 * accept runs. The branches close the popup, open BillAddActivity with the bill or a copy of it,
 * ask for delete confirmation, or flip the favorite flag and write it to the bill_favorite table.
 * All state read or changed lives on the BillPayDetailPop passed in, mainly its bill and favorite
 * fields.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;

import java.util.UUID;

public final class BillPayDetailAction implements ObjectConsumer {
    public final int type;
    public final BillPayDetailPop pop;

    public BillPayDetailAction(BillPayDetailPop pop, int type) {
        this.type = type;
        this.pop = pop;
    }

    /**
     * Each branch casts value to kotlin.Unit, so only a Unit or null may be passed; type 0 closes,
     * 1 edits, 2 duplicates, 3 asks to delete, and every other type toggles favorite.
     */
    @Override
    public final void accept(Object value) {
        int type = this.type;
        BillPayDetailPop billPayDetailPop = this.pop;
        switch (type) {
            case 0: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultMode = BillPayDetailPop.DEFAULT_MODE;
                billPayDetailPop.dismiss(true);
                return;
            }
            case 1: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultMode = BillPayDetailPop.DEFAULT_MODE;
                billPayDetailPop.dismiss(true);
                BillAddActivity.start(billPayDetailPop.getContext(), billPayDetailPop.bill);
                return;
            }
            case 2: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultMode = BillPayDetailPop.DEFAULT_MODE;
                billPayDetailPop.dismiss(true);
                BillPayBean billPayBean = billPayDetailPop.bill;
                BillPayBean copy = null;
                // Any exception from clone is swallowed and leaves copy null, which leads to the
                // error toast, so no screen opens.
                try {
                    copy = billPayBean.clone();
                } catch (Exception e) {
                }
                if (copy == null) {
                    AppDataUtils.showLongToast(billPayDetailPop.getContext(), "发生异常");
                    return;
                } else {
                    // The copy gets an empty id and the time from AppUtils.now() before it is
                    // handed to the add screen.
                    copy.setId("");
                    copy.setDate(AppUtils.now());
                    BillAddActivity.start(billPayDetailPop.getContext(), copy);
                    return;
                }
            }
            case 3: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultMode = BillPayDetailPop.DEFAULT_MODE;
                // Unlike the other branches, this one leaves the detail popup open; PopupCallbacks
                // with type 6 is set as the confirmation popup's OK callback.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(billPayDetailPop.getContext(), "是否删除该数据?");
                okOrCancelPop.setOkCallback(new PopupCallbacks(billPayDetailPop, 6));
                okOrCancelPop.showPopupWindow();
                return;
            }
            default: {
                kotlin.Unit item = (kotlin.Unit) value;
                // The flag is flipped first so the icon and the database write below both follow
                // the new value.
                billPayDetailPop.favorite = !billPayDetailPop.favorite;
                billPayDetailPop.favoriteButton.setImageResource(billPayDetailPop.favorite ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(billPayDetailPop.getContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                boolean favorite = billPayDetailPop.favorite;
                BillPayBean bill = billPayDetailPop.bill;
                if (favorite) {
                    ContentValues contentValues = new ContentValues();
                    // Each insert gets a fresh random UUID with its hyphens removed as row id; the
                    // delete matches on bill_id, so it removes every favorite row of that bill.
                    contentValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                    contentValues.put("bill_id", bill.getId());
                    writableDatabase.insert("bill_favorite", null, contentValues);
                } else {
                    writableDatabase.delete("bill_favorite", "bill_id = ?", new String[]{bill.getId()});
                }
                // Each toggle opens and closes its own helper, and the flag-state event goes to
                // the default EventBus only after the write.
                appDatabaseHelper.close();
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            }
        }
    }
}
