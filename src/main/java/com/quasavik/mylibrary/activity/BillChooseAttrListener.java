/*
 * Carries out the controls of the bill attribute screen on a BillChooseAttrActivity, one action
 * code per instance. Some codes change the screen's type and clear its class fields. Others open
 * pickers for book, class, subclass or wallet, whose results return through callback objects. The
 * default code writes every filled field into a text block, posts it on the default EventBus as a
 * TextHolder and closes the screen, so the result reaches its receiver as an event rather than as
 * an activity result.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillBookPop;
import com.quasavik.mylibrary.pop.BillSubclassPop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.pop.GetListPop;

import function.ObjectConsumer;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each instance handles one action code, fixed at construction.
 */
public final class BillChooseAttrListener implements ObjectConsumer {
    public final int action;
    public final BillChooseAttrActivity activity;

    public BillChooseAttrListener(BillChooseAttrActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // obj is cast to kotlin.Unit, so any other non-null argument throws ClassCastException;
        // codes other than 0 to 7 fall to the default branch, which builds and posts the result.
        kotlin.Unit error = (kotlin.Unit) obj;
        int which = action;
        BillChooseAttrActivity billChooseAttrActivity = activity;
        switch (which) {
            case 0:
                int closeIndex = BillChooseAttrActivity.DEFAULT_INDEX;
                billChooseAttrActivity.finish();
                break;
            case 1:
                int bookIndex = BillChooseAttrActivity.DEFAULT_INDEX;
                Context context = billChooseAttrActivity.getApplicationContext();
                // The picker starts from the book currently shown, calls showEmptyHint before it
                // opens, and hands the choice to BillChooseAttrCallback.
                String book = billChooseAttrActivity.binding.tvBook.getText().toString();
                BillChooseAttrCallback callback = new BillChooseAttrCallback(billChooseAttrActivity);
                BillBookPop pop = new BillBookPop(context, book, callback);
                pop.showEmptyHint();
                pop.setPopupGravity(80);
                pop.showPopupWindow(billChooseAttrActivity.binding.tvBook);
                break;
            case 2:
                // Codes 2, 3 and 4 set type to 0, 1 and 2. Class and subclass are cleared only on
                // a real change, because both are looked up by type and the old pair may not exist
                // under the new one; tapping the current type does nothing.
                if (billChooseAttrActivity.type != 0) {
                    billChooseAttrActivity.type = 0;
                    billChooseAttrActivity.binding.tvClass.setText("");
                    billChooseAttrActivity.binding.tvSubclass.setText("");
                    billChooseAttrActivity.refreshTypeView();
                }
                break;
            case 3:
                if (billChooseAttrActivity.type != 1) {
                    billChooseAttrActivity.type = 1;
                    billChooseAttrActivity.binding.tvClass.setText("");
                    billChooseAttrActivity.binding.tvSubclass.setText("");
                    billChooseAttrActivity.refreshTypeView();
                }
                break;
            case 4:
                if (billChooseAttrActivity.type != 2) {
                    billChooseAttrActivity.type = 2;
                    billChooseAttrActivity.binding.tvClass.setText("");
                    billChooseAttrActivity.binding.tvSubclass.setText("");
                    billChooseAttrActivity.refreshTypeView();
                }
                break;
            case 5:
                // Type 1 is looked up as "1", type 2 as "0", and type 0 as an empty string.
                String type = "";
                if (billChooseAttrActivity.type == 1) type = "1";
                else if (billChooseAttrActivity.type == 2) type = "0";

                ArrayList<BillClassBean> data = kotlin.reflect.w_2.getBillClasses(billChooseAttrActivity.getApplicationContext(), type);
                ArrayList<ChoiceGroup> pLists = new ArrayList<>();
                LinkedHashMap<String, ChoiceGroup> gMap = new LinkedHashMap<>();
                // LinkedHashMap keeps classes in first-seen order and appends each subclass to its
                // class, duplicates included. For example, rows (Food, Lunch), (Transport, Bus),
                // (Food, Dinner) give Food [Lunch, Dinner] then Transport [Bus].
                for(BillClassBean item : data) {
                    if(!gMap.containsKey(item.getMyClass())) {
                        ArrayList<String> list = new ArrayList<>();
                        gMap.put(item.getMyClass(), new ChoiceGroup(item.getMyClass(), list));
                    }
                    ChoiceGroup cG = gMap.get(item.getMyClass());
                    cG.options.add(item.getSubclass());
                }
                pLists.addAll(gMap.values());
                // The popup is stored in the activity's flowLayoutPop field, starts from the
                // current class and subclass text, and reports the choice through DispatchListener
                // code 7.
                ArrayList<ChoiceGroup> groups = new ArrayList<>(pLists);
                (billChooseAttrActivity.flowLayoutPop = new FlowLayoutPop(billChooseAttrActivity.getApplicationContext(), groups, billChooseAttrActivity.binding.tvClass.getText().toString(), billChooseAttrActivity.binding.tvSubclass.getText().toString(), true, new DispatchListener(billChooseAttrActivity, 7))).showPopupWindow();
                break;
            case 6:
                int subclassIndex = BillChooseAttrActivity.DEFAULT_INDEX;
                // As in case 5, the type is remapped before the lookup: 1 becomes "1", 2 becomes "0".
                String subType = billChooseAttrActivity.type == 1 ? "1" : (billChooseAttrActivity.type == 2 ? "0" : "");
                ArrayList<BillClassBean> clsList = kotlin.reflect.w_2.getBillClasses(billChooseAttrActivity.getApplicationContext(), subType);
                // An empty list for this type shows a long "no data" toast and opens no popup.
                if (clsList.isEmpty()) AppDataUtils.showLongToast(billChooseAttrActivity.getApplicationContext(), "暂无数据");
                else {
                    String className = billChooseAttrActivity.binding.tvClass.getText().toString();
                    // The current class is passed with the full list for the type; UiCallback code
                    // 8 receives the pick.
                    BillSubclassPop pop2 = new BillSubclassPop(billChooseAttrActivity.getApplicationContext(), className, clsList);
                    pop2.classPickListener = new UiCallback(billChooseAttrActivity, 8);
                    pop2.showPopupWindow();
                }
                break;
            case 7:
                int walletIndex = BillChooseAttrActivity.DEFAULT_INDEX;
                // Wallet names are listed in stored order, and the choice goes to the same
                // BillChooseAttrCallback class the book picker uses.
                ArrayList<BillWalletBean> walletBeans = AppDataUtils.getBillWallets(billChooseAttrActivity.getApplicationContext());
                ArrayList<String> wallets = new ArrayList<>();
                for(BillWalletBean item2 : walletBeans) wallets.add(item2.getName());
                GetListPop pop3 = new GetListPop(billChooseAttrActivity.getApplicationContext(), wallets);
                pop3.itemListener = new BillChooseAttrCallback(billChooseAttrActivity);
                pop3.showPopupWindow();
                break;
            default:
                int confirmIndex = BillChooseAttrActivity.DEFAULT_INDEX;
                // One "key:value" line per field, each ending in a newline; type is always
                // written, the rest only when not empty. For example, type 1, book Home and
                // minPrice 10 give "type:1\nbook:Home\nminPrice:10\n".
                StringBuilder sb = new StringBuilder();
                sb.append("type:").append(billChooseAttrActivity.type).append("\n");
                if (!UiHelper.isTextEmpty(billChooseAttrActivity.binding.tvBook)) {
                    sb.append("book:").append(billChooseAttrActivity.binding.tvBook.getText().toString()).append("\n");
                }
                if (!UiHelper.isTextEmpty(billChooseAttrActivity.binding.tvClass)) {
                    sb.append("class:").append(billChooseAttrActivity.binding.tvClass.getText().toString()).append("\n");
                }
                if (!UiHelper.isTextEmpty(billChooseAttrActivity.binding.tvSubclass)) {
                    sb.append("subclass:").append(billChooseAttrActivity.binding.tvSubclass.getText().toString()).append("\n");
                }
                if (!UiHelper.isTextEmpty(billChooseAttrActivity.binding.tvAccount)) {
                    sb.append("account:").append(billChooseAttrActivity.binding.tvAccount.getText().toString()).append("\n");
                }
                // The edit texts are tested by their raw string, while the text views go through
                // UiHelper.isTextEmpty.
                if (!billChooseAttrActivity.binding.etRemark.getText().toString().isEmpty()) {
                    sb.append("remark:").append(billChooseAttrActivity.binding.etRemark.getText().toString()).append("\n");
                }
                if (!billChooseAttrActivity.binding.etMinPrice.getText().toString().isEmpty()) {
                    sb.append("minPrice:").append(billChooseAttrActivity.binding.etMinPrice.getText().toString()).append("\n");
                }
                if (!billChooseAttrActivity.binding.etMaxPrice.getText().toString().isEmpty()) {
                    sb.append("maxPrice:").append(billChooseAttrActivity.binding.etMaxPrice.getText().toString()).append("\n");
                }
                // The event is posted before finish, so it is sent while this screen still exists.
                EventBus b = EventBus.getDefault();
                String obs = sb.toString();
                TextHolder c = new TextHolder();
                c.text = obs;
                b.post(c);
                billChooseAttrActivity.finish();
                break;
        }
    }
}
