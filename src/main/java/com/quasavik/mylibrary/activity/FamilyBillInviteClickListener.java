package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.net.Uri;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.UUID;

public final class FamilyBillInviteClickListener implements ObjectConsumer {
    /**
     * Selects the branch of accept: values 0 to 10 have their own case, and any other value
     * toggles the actual time.
     */
    public final int action;
    public final FamilyBillInviteActivity activity;

    public FamilyBillInviteClickListener(FamilyBillInviteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Every branch casts obj to kotlin.Unit, so the event source must emit Unit; any other
        // object throws ClassCastException before the branch runs.
        switch (action) {
            case 0: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                activity.finish();
                return;
            }
            case 1: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                // Cases 1 and 2 set and clear the flag that becomes notCalculate in the invite
                // link: calculateYes true sends 0, false sends 1.
                activity.setCalculateYes(true);
                return;
            }
            case 2: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                activity.setCalculateYes(false);
                return;
            }
            case 3: {
                kotlin.Unit errorDetail = (kotlin.Unit) obj;
                String billAmount = CommonHelper.getTrimmedText(activity.priceInput);
                // The amount checks run in order: empty, unparseable, negative. Each failure shows
                // a toast and puts focus back on the price field; for example "abc" fails parsing,
                // "-3" fails the sign check, and "0" passes because zero is allowed.
                if (TextUtils.isEmpty(billAmount)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入金额");
                    activity.priceInput.requestFocus();
                    return;
                }
                double price;
                try {
                    price = Double.parseDouble(billAmount);
                } catch (Exception e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的金额");
                    activity.priceInput.requestFocus();
                    return;
                }
                if (price < 0) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入大于等于0的金额");
                    activity.priceInput.requestFocus();
                    return;
                }
                String billClass = UiHelper.getTrimmedText(activity.classText);
                String billSubclass = UiHelper.getTrimmedText(activity.subclassText);
                // Both class and subclass must be non-empty; unlike the amount checks, a failure
                // here focuses no field.
                if (TextUtils.isEmpty(billClass) || TextUtils.isEmpty(billSubclass)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择类别");
                    return;
                }
                String account = UiHelper.getTrimmedText(activity.accountText);
                if (TextUtils.isEmpty(account)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择账户");
                    return;
                }
                // An empty cloudKey means there is no cloud account, and it is needed below both
                // as the sender id and for resolveItemType.
                if (TextUtils.isEmpty(activity.cloudKey)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先登录云端账号");
                    return;
                }
                double originalPrice;
                // parseAmount signals failure with a negative result, which ends the submit here
                // with no further toast from this method.
                originalPrice = activity.parseAmount(activity.originalPriceInput, "原价");
                if (originalPrice < 0) return;
                double refundPrice;
                refundPrice = activity.parseAmount(activity.refundPriceInput, "退款");
                if (refundPrice < 0) return;
                // The refund is compared with the price, and sent, only for type 0; for other
                // types it is parsed but not used.
                if (activity.type == 0 && refundPrice > price) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "退款不能超过金额");
                    return;
                }
                String remark = CommonHelper.getTrimmedText(activity.remarkInput);
                String bookId = UiHelper.getTrimmedText(activity.bookText);
                // Numbers use Java's double formatting, so an input of "12" goes out as
                // price=12.0. The date joins todayDate and currentTime and appends seconds, so a
                // currentTime of 09:30 is sent as 09:30:00.
                Uri.Builder inviteLink = new Uri.Builder().scheme("mylibrary").authority("bill_invite")
                        .appendQueryParameter("type", activity.type + "")
                        .appendQueryParameter("price", price + "")
                        .appendQueryParameter("class", billClass)
                        .appendQueryParameter("subclass", billSubclass)
                        .appendQueryParameter("account", account)
                        .appendQueryParameter("book", bookId)
                        .appendQueryParameter("date", activity.todayDate + " " + activity.currentTime + ":00")
                        .appendQueryParameter("notCalculate", !activity.calculateYes ? "1" : "0");
                // Optional parameters are left out rather than sent empty, so a blank remark, no
                // actual time, or an original price of 0 adds nothing to the link.
                if (!TextUtils.isEmpty(remark)) {
                    inviteLink.appendQueryParameter("remark", remark);
                }
                if (!TextUtils.isEmpty(activity.actualTime)) {
                    inviteLink.appendQueryParameter("actualTime", activity.actualTime + ":00");
                }
                if (originalPrice > 0) {
                    inviteLink.appendQueryParameter("originalPrice", originalPrice + "");
                }
                if (activity.type == 0 && refundPrice > 0) {
                    inviteLink.appendQueryParameter("refundPrice", refundPrice + "");
                }
                String finalLink = inviteLink.build().toString();
                // 发送邀请
                FamilyMessageBean bean = new FamilyMessageBean();
                // The random UUID with its four dashes removed gives a 32-character hex message
                // id.
                bean.setId(UUID.randomUUID().toString().replace("-", ""));
                bean.setType("text");
                bean.setContent("邀请添加账本");
                bean.setLink(finalLink);
                bean.setUserId(activity.cloudKey);
                bean.resolveItemType(activity.cloudKey);
                // CallbackDispatcher4 with action 14 handles the send result; this branch returns
                // at once without waiting for it.
                activity.cloudRepository.sendMessage(bean, new CallbackDispatcher4(activity, 14));
                return;
            }
            case 4: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                // Cases 4 and 5 switch between bill type 0 and 1. The type decides which class
                // list case 6 loads and whether the refund rules apply in case 3.
                activity.setType(0);
                return;
            }
            case 5: {
                kotlin.Unit tag;
                tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                activity.setType(1);
                return;
            }
            case 6: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                activity.hideKeyboard();
                ArrayList<BillClassBean> mBillClassBeans = kotlin.reflect.w_2.getBillClasses(activity.getApplicationContext(), "" + activity.type);
                ArrayList<ChoiceGroup> billData = new ArrayList<>();
                LinkedHashMap<String, ChoiceGroup> billMap = new LinkedHashMap<>();
                // Groups subclasses under their class in first-seen order. For example (Food,
                // Lunch), (Transport, Bus), (Food, Dinner) gives Food [Lunch, Dinner] then
                // Transport [Bus]; duplicate subclasses are kept as they come.
                for (BillClassBean bean : mBillClassBeans) {
                    String category = bean.getMyClass();
                    billMap.computeIfAbsent(
                            category,
                            k -> new ChoiceGroup(category, new ArrayList<>())
                    ).options.add(bean.getSubclass());
                }
                billData.addAll(billMap.values());
                // The popup opens with the current class and subclass text preselected and is kept
                // on the activity; the choice goes to MultiCallback with action 17.
                activity.flowLayoutPop = new FlowLayoutPop(activity.getApplicationContext(), new ArrayList<>(billData),
                        activity.classText.getText().toString(),
                        activity.subclassText.getText().toString(),
                        false,
                        new MultiCallback(activity, 17));
                activity.flowLayoutPop.showPopupWindow();
                return;
            }
            case 7: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                activity.hideKeyboard();
                BillWalletChoosePop walletChoosePop = new BillWalletChoosePop(activity.getApplicationContext(), activity.accountText.getText().toString());
                // The listener is attached before the popup is shown, so the first selection
                // already reaches AdapterClickListener with action 17.
                walletChoosePop.listener = new AdapterClickListener(activity, 17);
                walletChoosePop.showPopupWindow();
                return;
            }
            case 8: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                // Choosing a book is not offered; the book text sent in the invite stays as it is.
                AppDataUtils.showLongToast(activity.getApplicationContext(), "暂不支持选择账本");
                return;
            }
            case 9: {
                kotlin.Unit tag;
                tag = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                activity.getClass();
                Calendar calendar = Calendar.getInstance();
                // The picker starts on todayDate when it splits into exactly three parts on '-';
                // otherwise it opens on the current date. Calendar months count from 0, so a month
                // part of 3 is set as 2.
                if (!TextUtils.isEmpty(activity.todayDate)) {
                    String[] dateArr = activity.todayDate.split("-");
                    if (dateArr.length == 3) {
                        calendar.set(Calendar.YEAR, Integer.parseInt(dateArr[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(dateArr[1]) - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArr[2]));
                    }
                }
                new DatePickerDialog(activity, new DateSetHandler(activity, 6),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 10: {
                kotlin.Unit errorDetail = (kotlin.Unit) obj;
                int i = FamilyBillInviteActivity.ZERO_INT;
                activity.getClass();
                Calendar calendar = Calendar.getInstance();
                int h, m;
                // currentTime is read as hour:minute. Any failure, such as a null value, a missing
                // colon or a non-number, falls back to the current hour and minute.
                try {
                    String[] times = activity.currentTime.split(":");
                    h = Integer.parseInt(times[0]);
                    m = Integer.parseInt(times[1]);
                } catch (Exception e) {
                    h = calendar.get(Calendar.HOUR_OF_DAY);
                    m = calendar.get(Calendar.MINUTE);
                }
                // The last argument makes the dialog use 24-hour display.
                new TimePickerDialog(activity, new TimePickerListener(activity, 3),
                        h,
                        m,
                        true).show();
                return;
            }
            default: {
                kotlin.Unit tag = (kotlin.Unit) obj;
                // Any other action toggles the actual time. If none is set, it opens a date picker
                // on today whose handler gets the same Calendar; if one is set, it clears both the
                // field and its label.
                if (TextUtils.isEmpty(activity.actualTime)) {
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(activity, new DateSetHandler2(activity, calendar, 4),
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                } else {
                    activity.actualTime = "";
                    activity.actualTimeText.setText("");
                }
                return;
            }
        }
    }
}
