/*
 * Handles each control of the family bill search screen through a fixed action code. Action 1
 * gathers the trimmed filter fields and insists on at least one condition. It then checks that
 * both price bounds parse as numbers and requires note mode or a signed-in user id. Finally it
 * sends one query guarded by the activity's searching flag. The other codes close the screen,
 * switch the income/expense type, open the book, class or wallet pickers, or open the start and
 * end date pickers.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.TextView;

import callback.FamilyBillSearchCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillBookPop;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import function.ObjectConsumer;

public final class FamilyBillSearchListener implements ObjectConsumer {
    public final int action;
    public final FamilyBillSearchActivity activity;

    public FamilyBillSearchListener(FamilyBillSearchActivity familyBillSearchActivity, int i) {
        this.action = i;
        this.activity = familyBillSearchActivity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                String bookName = UiHelper.getTrimmedText(activity.tvBook);
                String className = UiHelper.getTrimmedText(activity.tvClass);
                String subclassName = UiHelper.getTrimmedText(activity.tvSubclass);
                String accountName = UiHelper.getTrimmedText(activity.tvAccount);
                String startDate = UiHelper.getTrimmedText(activity.tvStartDate);
                String endDate = UiHelper.getTrimmedText(activity.tvEndDate);
                // The type filter counts as a condition on its own, so a non-zero currentType with
                // every text field empty still passes the check below.
                String remark = CommonHelper.getTrimmedText(activity.etRemark);
                String minPrice = CommonHelper.getTrimmedText(activity.etMinPrice);
                String maxPrice = CommonHelper.getTrimmedText(activity.etMaxPrice);
                // At least one search condition is required
                if (!TextUtils.isEmpty(bookName) || activity.currentType != 0 || !TextUtils.isEmpty(className) || !TextUtils.isEmpty(subclassName) || !TextUtils.isEmpty(accountName) || !TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate) || !TextUtils.isEmpty(remark) || !TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)) {
                    // The price is parsed only to check its format; the original string is what
                    // the query receives, so "12.50" is sent as written. On failure a toast
                    // appears, focus moves to the field and no search is made.
                    if (!TextUtils.isEmpty(minPrice)) {
                        try {
                            Double.parseDouble(minPrice);
                        } catch (Exception e) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的最小金额");
                            activity.etMinPrice.requestFocus();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(maxPrice)) {
                        try {
                            Double.parseDouble(maxPrice);
                        } catch (Exception e2) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的最大金额");
                            activity.etMaxPrice.requestFocus();
                            return;
                        }
                    }
                    // Without note mode, a non-empty userId is required.
                    if (activity.noteMode || !TextUtils.isEmpty(activity.userId)) {
                        // While searching is true a second tap does nothing; this method only sets
                        // the flag, before the query is issued.
                        if (!activity.searching) {
                            activity.searching = true;
                            String str = "";
                            // Type 1 becomes "1", type 2 becomes "0", and type 0 or any other
                            // value stays "", leaving the type unfiltered.
                            switch (activity.currentType) {
                                case 1:
                                    str = "1";
                                    break;
                                case 2:
                                    str = "0";
                                    break;
                            }
                            // The callback receives the same filter values that were sent to
                            // queryPays.
                            activity.payApi.queryPays(str, bookName, className, subclassName, accountName, startDate, endDate, remark, minPrice, maxPrice, new FamilyBillSearchCallback(activity, str, bookName, className, subclassName, accountName, startDate, endDate, remark, minPrice, maxPrice));
                            return;
                        }
                        return;
                    }
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先登录云端账号");
                    return;
                }
                AppDataUtils.showLongToast(activity.getApplicationContext(), "请至少选择一个搜索条件");
                return;
            case 2:
                activity.hideKeyboard();
                TextView textView = activity.tvBook;
                // The popup preselects the book text currently shown, and reports the choice
                // through ActivityCallback2 with code 22.
                BillBookPop billBookPop = new BillBookPop(activity.getApplicationContext(), textView.getText().toString(), activity.bookApi, new ActivityCallback2(activity, 22));
                billBookPop.showEmptyHint();
                // 80 is Gravity.BOTTOM, so the popup opens below the anchor.
                billBookPop.setPopupGravity(80);
                int popupWidth = AppUtils.dpToPx(activity.getApplicationContext(), 150.0f);
                // Lines up the right edge of the 150dp popup with llBook's right edge, clamped at
                // 0; a 500px row with a 450px popup gives an offset of 50.
                billBookPop.setOffsetX(Math.max(0, activity.llBook.getWidth() - popupWidth));
                billBookPop.showPopupWindow(activity.llBook);
                return;
            case 3:
                // Actions 3, 4 and 5 select types 0, 1 and 2 in that order.
                activity.setType(0);
                return;
            case 4:
                activity.setType(1);
                return;
            case 5:
                activity.setType(2);
                return;
            case 6:
                activity.hideKeyboard();
                String str2 = "";
                // Uses the same type-to-string mapping as the search, so the class list matches
                // the selected type.
                switch (activity.currentType) {
                    case 1:
                        str2 = "1";
                        break;
                    case 2:
                        str2 = "0";
                        break;
                }
                // The fetched classes are delivered to MultiCallback with code 18.
                activity.classApi.fetchClasses(new MultiCallback(activity, 18), str2);
                return;
            case 7:
                activity.hideKeyboard();
                BillWalletChoosePop billWalletChoosePop = new BillWalletChoosePop(activity.getApplicationContext(), activity.tvAccount.getText().toString(), activity.walletApi);
                // The wallet the user picks is handled by FamilyBillSearchListener2.
                billWalletChoosePop.listener = new FamilyBillSearchListener2(activity);
                billWalletChoosePop.showPopupWindow();
                return;
            case 8:
                // Action 8 fills the start date; every other remaining code fills the end date.
                activity.showDatePicker(activity.tvStartDate);
                return;
            default:
                activity.showDatePicker(activity.tvEndDate);
                return;
        }
    }
}
