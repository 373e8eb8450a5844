/*
 * Routes many popup, list, scanner and data callbacks through one class, choosing the behaviour by
 * the kind number it was built with. Each callback casts the stored target to the activity or
 * helper that its kind stands for, then reads and writes that target's public fields and adapters
 * directly. Some branches start a later step by passing this object, or one of its values, into
 * CallbackDispatcher5, CallbackDispatcher7, ActionHandler or UiCallback under a new kind, so one
 * user action can pass through several callbacks. The kind and the target's type must match, or
 * the cast in the chosen branch throws ClassCastException.
 */
package com.quasavik.mylibrary.activity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRemarkMatchBean;
import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppUsageBottomPop;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.BillSaveMoneyAddPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import app.dispatch2.ActionHandler;
import app.adapter.FilterItem;
import app.adapter.HomeMultiTypeAdapter;
import app.dispatch.UiHelper;
import model.AppSceneChangedEvent;
import model.BillDataChangedEvent;
import model.FlagState;
import model.IndexHolder;
import model.TitleSubtitle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

// 多个回调共用的分发类，由 kind 决定走哪个分支
public final class DispatchListener implements
        com.quasavik.mylibrary.pop.ConfirmCallback, com.chad.library.adapter.base.listener.OnItemClickListener, BarcodeCallback,
        com.quasavik.mylibrary.pop.Resettable, com.quasavik.mylibrary.pop.SaveListener, com.chad.library.adapter.base.listener.OnItemLongClickListener,
        com.quasavik.mylibrary.pop.BillPayChooseListener, com.chad.library.adapter.base.listener.OnItemChildClickListener,
        com.quasavik.mylibrary.pop.DataPickCallback, app.cloud.CategoryResultCallback,
        com.quasavik.mylibrary.pop.TextSelectCallback, com.quasavik.mylibrary.pop.DismissCallback,
        app.cloud2.ResultCallback, app.data2.WeekResultCallback,
        app.data2.OperationCallback, com.quasavik.mylibrary.data.ResultCallback {

    /**
     * Selects the branch in every switching method; any value a switch does not list falls into
     * its default branch, which still casts target to one fixed type.
     */
    public final int kind;
    /**
     * The receiver of every branch, cast again at each use; its real type has to be the one the
     * kind's branch expects.
     */
    public final Object target;

    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs the OK action. Kind 0 deletes a scene category, kind 8 deletes a bill class, and every
     * other kind ends the current cooking session.
     */
    @Override
    public void execute() {
        switch (this.kind) {
            case 0: {
                // The category row is deleted first and then every scene whose category_id points
                // to it. Both deletes use the same writable database, and the helper is closed
                // before the change event is posted and the screen finishes.
                AppSceneAddActivity activity = (AppSceneAddActivity) this.target;
                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("app_scene_category", "id = ?", new String[]{activity.bean.getId()});
                db.delete("app_scene", "category_id = ?", new String[]{activity.bean.getId()});
                dbHelper.close();
                EventBus.getDefault().post(new AppSceneChangedEvent());
                activity.finish();
                return;
            }
            case 8: {
                BillClassChangeActivity activity = (BillClassChangeActivity) this.target;
                BillClassBean billClassBean;
                // An empty label means the whole class is removed. For example, class "Food" with
                // no label deletes every "Food" row whatever its subclass, while label "Lunch"
                // deletes only the ("Food", "Lunch") rows.
                if (TextUtils.isEmpty(activity.newClassLabel)) {
                    // The numeric class code is turned into a string by concatenating it with an
                    // empty string, because the bean's third argument is a string.
                    billClassBean = new BillClassBean(activity.newClassName, "", activity.newClassCode + "");
                    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    dbHelper.getWritableDatabase().delete("bill_class", "class = ?", new String[]{activity.newClassName});
                    dbHelper.close();
                } else {
                    billClassBean = new BillClassBean(activity.newClassName, activity.newClassLabel, activity.newClassCode + "");
                    SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    dbHelper.getWritableDatabase().delete("bill_class",
                            "class = ? AND subclass = ?", new String[]{activity.newClassName, activity.newClassLabel});
                    dbHelper.close();
                }
                // The class is removed from the cloud only after the local rows are deleted. The
                // activity finishes straight away and does not wait for the callback.
                activity.presenter.removeClass(billClassBean, new CallbackDispatcher7(this, 12));
                activity.finish();
                return;
            }
            default: {
                // Stores an empty string under "cookingData" and posts IndexHolder so that
                // listeners can react, then closes the cooking screen.
                CookBookCookingActivity activity = (CookBookCookingActivity) this.target;
                Context applicationContext = activity.getApplicationContext();
                PrefsStore.getInstance(applicationContext).putString("cookingData", "");
                EventBus.getDefault().post(new IndexHolder());
                activity.finish();
                return;
            }
        }
    }

    @Override
    public void onDismissed() {
        // Reloads the savings plans through app.data2.AppDataUtils, which is not the imported
        // AppDataUtils, and replaces the adapter's whole list once the popup is gone.
        BillSettingMainActivity activity = (BillSettingMainActivity) this.target;
        ArrayList updatedList = app.data2.AppDataUtils.getBillSaveMoneyList(activity.getApplicationContext());
        activity.saveMoneyAdapter.setList(updatedList);
    }

    @Override
    public void onPayChosen(BillPayBean billPayBean) {
        switch (this.kind) {
            case 6: {
                // Saves the chosen bill as a new bill_pay row in the current book and then moves
                // the linked wallet's balance, all through one writable connection.
                BillActivity activity = (BillActivity) this.target;

                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase writableDB = dbHelper.getWritableDatabase();

                // 准备账单数据
                ContentValues billDB = new ContentValues();
                billDB.put("class", billPayBean.getMyClass());
                billDB.put("subclass", billPayBean.getSubclass());
                billDB.put("price", billPayBean.getPrice());
                billDB.put("account", billPayBean.getAccount());
                billDB.put("remark", billPayBean.getRemark());
                billDB.put("type", billPayBean.getType());
                billDB.put("book", activity.bookName);
                billDB.put("date", AppUtils.now());
                // A random UUID with its four hyphens removed gives a 32-character id.
                billDB.put("id", UUID.randomUUID().toString().replace("-", ""));

                // 插入账单记录
                writableDB.insert("bill_pay", null, billDB);

                // 账户不为空时更新钱包金额
                if (!TextUtils.isEmpty(billPayBean.getAccount())) {
                    ContentValues walletDB = new ContentValues();
                    BillWalletBean billWalletBean = AppDataUtils.findBillWalletInDb(writableDB, billPayBean.getAccount());
                    BigDecimal walletMoney;

                    // An account name with no wallet row yet gets a new row that starts at this
                    // bill's amount.
                    if (billWalletBean == null) {
                        // 创建新账户，类型为 0 时金额取负
                        walletDB.put("name", billPayBean.getAccount());
                        // Type "0" becomes a negative opening amount and any other type a positive
                        // one. For example, type "0" with price 12.5 gives -12.50.
                        walletMoney = BigDecimal.valueOf(billPayBean.getType().equals("0") ? -billPayBean.getPrice() : billPayBean.getPrice());
                        walletMoney = walletMoney.setScale(2, RoundingMode.HALF_UP);
                        walletDB.put("amount", walletMoney.doubleValue());
                        writableDB.insert("bill_wallet", null, walletDB);
                    } else {
                        // 更新现有账户金额
                        walletMoney = billPayBean.getType().equals("1") ?
                                BigDecimal.valueOf(billWalletBean.getAmount()).add(BigDecimal.valueOf(billPayBean.getPrice())) :
                                BigDecimal.valueOf(billWalletBean.getAmount()).subtract(BigDecimal.valueOf(billPayBean.getPrice()));
                        walletMoney = walletMoney.setScale(2, RoundingMode.HALF_UP); // 保留两位小数
                        walletDB.put("amount", walletMoney.doubleValue());
                        writableDB.update("bill_wallet", walletDB,
                                "name = ?", new String[]{billPayBean.getAccount()});
                    }
                }

                // 关闭数据库连接
                dbHelper.close();

                // 发送事件通知
                EventBus.getDefault().post(new BillDataChangedEvent());
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            }
            default: {
                // Recurring-bill editor: keeps the chosen bill as its template, and the hint
                // changes to blue text saying that a tap opens the book and a long press picks
                // again.
                BillRecurringAddActivity activity = (BillRecurringAddActivity) this.target;
                activity.bill = billPayBean;
                activity.binding.hintText.setText("点击查看账本，长按重新选择");
                activity.binding.hintText.setTextColor(activity.getColor(R.color.color_blue));
                return;
            }
        }
    }

    @Override
    public void onClear() {
        switch (this.kind) {
            case 7: {
                // Opens the add-class popup for the activity's current type, given as a string;
                // that popup's results come back through CallbackDispatcher7 with kind 11.
                BillChooseAttrActivity activity = (BillChooseAttrActivity) this.target;
                new BillClassAddPop(activity.getApplicationContext(),
                        activity.type + "",
                        new CallbackDispatcher7(this, 11)).showPopupWindow();
                return;
            }
            default: {
                // Here target is a UiCallback, and its own target is the recurring-bill screen,
                // which reloads its bills.
                BillRecurringActivity activity = (BillRecurringActivity) ((UiCallback) this.target).target;
                activity.loadBills();
                return;
            }
        }
    }

    @Override
    public void onSave(String myClass, String subClass) {
        switch (this.kind) {
            case 7: {
                // Shows the saved class and subclass, then closes the flow-layout popup only if
                // one was opened.
                BillChooseAttrActivity activity = (BillChooseAttrActivity) this.target;
                activity.binding.tvClass.setText(myClass);
                activity.binding.tvSubclass.setText(subClass);
                if (activity.flowLayoutPop != null) {
                    activity.flowLayoutPop.dismiss(true);
                }
                return;
            }
            default: {
                // Wallet recharge: position 0 fills the outgoing class pair and its two views, and
                // any other position fills the incoming pair.
                BillWalletRechargeListener listener = (BillWalletRechargeListener) this.target;
                if (listener.position == 0) {
                    listener.activity.outClass = myClass;
                    listener.activity.outSubclass = subClass;
                    listener.activity.binding.textSix.setText(myClass);
                    ((TextView) listener.activity.binding.viewThree).setText(subClass);
                } else {
                    listener.activity.inClass = myClass;
                    listener.activity.inSubclass = subClass;
                    listener.activity.binding.textSeven.setText(myClass);
                    ((TextView) listener.activity.binding.viewFour).setText(subClass);
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            // Kinds 18 and 24 deliver a list to updateList, and kinds 20, 26 and 27 deliver a Void
            // to updateCategory.
            case 18: {
                updateList((List) result);
                return;
            }
            case 20: {
                updateCategory((Void) result);
                return;
            }
            case 21: {
                // Role saved: a null editingRole means a new role was added, so PlaceholderBean is
                // posted; otherwise SyncRequest is posted. FlagState follows in both cases before
                // the screen closes.
                CalendarRoleBean bean = (CalendarRoleBean) result;
                CalendarRoleAddActivity activity = (CalendarRoleAddActivity) this.target;
                if (activity.editingRole == null) {
                    EventBus.getDefault().post(new PlaceholderBean());
                } else {
                    EventBus.getDefault().post(new SyncRequest());
                }
                EventBus.getDefault().post(new FlagState());
                activity.finish();
                return;
            }
            case 24: {
                updateList((List) result);
                return;
            }
            case 26: {
                updateCategory((Void) result);
                return;
            }
            case 27: {
                updateCategory((Void) result);
                return;
            }
            default: {
                // Cookbook lookup: a found recipe is attached to the cooking state and shown as
                // "正在烹饪：" plus its name, while a null result hides that label.
                CookBookBean cookBookBean = (CookBookBean) result;
                if (cookBookBean != null) {
                    CookBookActivity act = (CookBookActivity) this.target;
                    act.cooking.setCookBookBean(cookBookBean);
                    ((TextView) act.binding.g).setText("正在烹饪：" + cookBookBean.getName());
                    ((TextView) act.binding.g).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) ((CookBookActivity) this.target).binding.g).setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (this.kind) {
            case 1: {
                AppUsageActivity activity = (AppUsageActivity) this.target;
                // The popup options are set on the builder's PopupInfo and handed to the bottom
                // popup before show(): shadow background, destroy on dismiss, and dismiss on back
                // press.
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo options = builder.popupInfo;
                options.hasShadowBg = enabled;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = enabled;
                AppUsageBean appUsageBean = (AppUsageBean) activity.usageItems.get(position);
                AppUsageBottomPop popup = new AppUsageBottomPop(activity);
                popup.appUsage = appUsageBean;
                popup.popupInfo = options;
                popup.show();
                return;
            }
            case 2: {
                // Single selection: every checked item is unchecked and the clicked one is
                // checked, and only changed rows are redrawn. The count comes from the clicked
                // adapter but the items come from classAdapter, so the two must be the same
                // adapter.
                for (int r = 0; r < baseQuickAdapter.getItemCount(); r++) {
                    if (((SelectionState) ((ArticleLinkManageActivity) this.target).classAdapter.getData().get(r)).checked) {
                        ((SelectionState) ((ArticleLinkManageActivity) this.target).classAdapter.getData().get(r)).checked = false;
                        baseQuickAdapter.notifyItemChanged(r);
                    }

                    if (r == position) {
                        ((SelectionState) ((ArticleLinkManageActivity) this.target).classAdapter.getData().get(r)).checked = true;
                        baseQuickAdapter.notifyItemChanged(r);
                    }
                }
                ((ArticleLinkManageActivity) this.target).selectedClass = ((SelectionState) ((ArticleLinkManageActivity) this.target).classAdapter.getData().get(position)).title;
                ((ArticleLinkManageActivity) this.target).updateLinkList();
                return;
            }
            case 3: {
                ArticleLinkManagerAddActivity activity = (ArticleLinkManagerAddActivity) this.target;
                // The selected class and its subclasses are loaded before the checks are reset. If
                // the clicked item was already checked, it is unchecked and then checked again,
                // and its row is redrawn twice.
                activity.hideKeyboard();
                activity.selectedClass = ((SelectionState) activity.classAdapter.getData().get(position)).title;
                activity.loadSubclasses(false);
                for (int r = 0; r < activity.classAdapter.getItemCount(); r++) {
                    if (((SelectionState) activity.classAdapter.getData().get(r)).checked) {
                        ((SelectionState) activity.classAdapter.getData().get(r)).checked = false;
                        baseQuickAdapter.notifyItemChanged(r);
                    }
                }
                ((SelectionState) activity.classAdapter.getData().get(position)).checked = true;
                baseQuickAdapter.notifyItemChanged(position);
                return;
            }
            case 4: {
                ArticleLinkManagerSettingActivity activity = (ArticleLinkManagerSettingActivity) this.target;
                // The clicked title from the clicked adapter becomes the current role. An empty
                // title leaves the subclass list exactly as it was.
                activity.currentRole = ((SelectionState) baseQuickAdapter.getData().get(position)).title;
                if (!activity.currentRole.isEmpty()) {
                    List<SelectionState> subclassList = new ArrayList<>();
                    List<String> addedSubclasses = new ArrayList<>();
                    // Collects the distinct, non-empty subclasses of the current role in the order
                    // they first appear. For example, links (A,x), (A,x), (A,""), (B,y), (A,z)
                    // with role A give [x, z], all unchecked.
                    for (LinkManagerClassBean linkItem : activity.parsedLinks) {
                        if (linkItem.getMyClass().equals(activity.currentRole)
                                && !addedSubclasses.contains(linkItem.getSubclass())
                                && !TextUtils.isEmpty(linkItem.getSubclass())) {
                            addedSubclasses.add(linkItem.getSubclass());
                            subclassList.add(new SelectionState(linkItem.getSubclass(), false));
                        }
                    }
                    activity.viewAdapter.setList(subclassList);
                }
                // The check reset walks editAdapter but redraws through the clicked adapter, so
                // the two are expected to be the same adapter.
                for (int r = 0; r < activity.editAdapter.getItemCount(); r++) {
                    if (((SelectionState) activity.editAdapter.getData().get(r)).checked) {
                        ((SelectionState) activity.editAdapter.getData().get(r)).checked = false;
                        baseQuickAdapter.notifyItemChanged(r);
                    }
                }
                ((SelectionState) activity.editAdapter.getData().get(position)).checked = true;
                baseQuickAdapter.notifyItemChanged(position);
                return;
            }
            case 9: {
                BillPlanActivity activity = (BillPlanActivity) this.target;

                // Opens the savings-plan popup on the clicked plan; the popup's actions return
                // through CallbackDispatcher7 with kind 13.
                BillSaveMoneyAddPop pop = new BillSaveMoneyAddPop(activity,
                        activity.adapter.getData().get(position));
                pop.bindActions(new CallbackDispatcher7(this, 13));
                pop.showPopupWindow();
                return;
            }
            case 12: {
                BillRemarkMatchListActivity activity = (BillRemarkMatchListActivity) this.target;

                BillRemarkMatchBean bean = (BillRemarkMatchBean) activity.adapter.getData().get(position);
                // The clicked rule travels as the "bean" extra, so the add screen opens with that
                // rule.
                Intent intent = new Intent(activity, BillRemarkMatchAddActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                return;
            }
            case 17: {
                CalendarAnalysisAddActivity activity = (CalendarAnalysisAddActivity) this.target;
                // Lists every task recorded under the clicked role, in the order of existingBeans
                // and unchecked. Duplicate task names are kept, because there is no de-duplication
                // here.
                activity.selectedRole = ((SelectionState) activity.roleAdapter.getData().get(position)).title;
                List<SelectionState> beans = new ArrayList<>();
                for (com.quasavik.mylibrary.bean.CalendarAnalysisBean weekBean : activity.existingBeans) {
                    if (weekBean.getRole().equals(activity.selectedRole)) {
                        beans.add(new SelectionState(weekBean.getTask(), false));
                    }
                }
                activity.taskAdapter.setList(beans);
                for (int r = 0; r < activity.roleAdapter.getItemCount(); r++) {
                    if (((SelectionState) activity.roleAdapter.getData().get(r)).checked) {
                        ((SelectionState) activity.roleAdapter.getData().get(r)).checked = false;
                        baseQuickAdapter.notifyItemChanged(r);
                    }
                }
                ((SelectionState) activity.roleAdapter.getData().get(position)).checked = true;
                baseQuickAdapter.notifyItemChanged(position);
                return;
            }
            default: {
                CalendarTaskAddActivity activity = (CalendarTaskAddActivity) this.target;
                ((EditText) activity.binding.c).setText((CharSequence) activity.tagAdapter.getData().get(position));
                ((EditText) activity.binding.c).setSelection(((String) activity.tagAdapter.getData().get(position)).length());
                activity.saveTask();
                return;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Only the hide icon is handled; child clicks on any other view do nothing.
        if (view.getId() == R.id.iv_hide) {
            BillShareActivity activity = (BillShareActivity) this.target;

            // 切换隐藏状态
            ((BillPayBean) activity.billAdapter.getData().get(position)).setHide(!((BillPayBean) activity.billAdapter.getData().get(position)).isHide());
            activity.billAdapter.notifyItemChanged(position); // 刷新该条目

            // The people count is read back from its text view. Text that is not an integer, such
            // as an empty field, throws NumberFormatException, which is swallowed, so the average
            // is left as it was.
            String price = activity.binding.tvPeopleCount.getText().toString();
            try {
                int p = Integer.parseInt(price);
                activity.updateAverage(p);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        BillSettingActivity activity = (BillSettingActivity) this.target;
        // The last remaining subclass cannot be deleted. Returning false leaves the long press
        // unconsumed after the toast.
        if (activity.taskAdapter.getItemCount() == 1) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "仅有一个数据时无法删除，请长按大类删除整个大类");
            return false;
        }
        OkOrCancelPop popup = new OkOrCancelPop(activity.getApplicationContext(), "是否删除小类 " + ((SelectionState) activity.taskAdapter.getData().get(position)).title + " ?");
        // Confirming deletes the pressed subclass through ActionHandler, which carries the
        // position and kind 24; returning true consumes the long press.
        popup.setOkCallback(new ActionHandler(this, position, 24));
        popup.showPopupWindow();
        return true;
    }

    /** The confirm of a ConfirmCallback pop: the same action as the OK of execute(). */
    @Override
    public void onConfirm() {
        execute();
    }

    /** The error of the onError3 interfaces (OperationCallback, WeekResultCallback, ...): as onError. */
    @Override
    public void onError3(String message) {
        onError(message);
    }

    @Override
    public void onError(String message) {
        switch (this.kind) {
            case 18: {
                // A null binding means the screen's views are gone, so the error is dropped with
                // no toast.
                if (((CalendarMonthLandscapeActivity) this.target).binding != null) {
                    AppDataUtils.showLongToast(((CalendarMonthLandscapeActivity) this.target).getApplicationContext(), message);
                }
                return;
            }
            case 20: {
                AppDataUtils.showLongToast(((CalendarRoleMergeHandler) this.target).activity.getApplicationContext(), message);
                return;
            }
            case 21: {
                AppDataUtils.showLongToast(((CalendarRoleAddActivity) this.target).getApplicationContext(), message);
                return;
            }
            case 24: {
                CalendarWeekAnalysisActivity activity = (CalendarWeekAnalysisActivity) this.target;
                // A failed record load resets records to an empty list, shows the message, and
                // still asks for the upcoming weeks from lastMondayDate, so the screen goes on
                // with no records.
                activity.records = new ArrayList<>();
                AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                app.data2.WeekStore repository = activity.repository;
                String lastMondayDate = activity.lastMondayDate;
                repository.getUpcomingWeeks(new UiCallback(activity, 25), lastMondayDate);
                return;
            }
            case 26: {
                AppDataUtils.showLongToast(((CategoryEditCallback2) this.target).activity.getApplicationContext(), message);
                return;
            }
            case 27: {
                AppDataUtils.showLongToast(((CategoryEditCallback2) this.target).activity.getApplicationContext(), message);
                return;
            }
            default: {
                ((TextView) ((CookBookActivity) this.target).binding.g).setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public void possibleResultPoints(List list) {
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        // Posts the scanned text as key and the screen's scan type as value in one TitleSubtitle
        // event, then closes the scanner, so each scanner screen hands back one result.
        String barCode = barcodeResult.getText();
        EventBus bus = EventBus.getDefault();
        BarcodeScannerActivity activity = (BarcodeScannerActivity) this.target;
        String scanType = activity.scanType;
        TitleSubtitle event = new TitleSubtitle();
        event.key = barCode;
        event.value = scanType;
        bus.post(event);
        activity.finish();
    }

    @Override
    public void onText(String text) {
        // Asks to merge the role being edited into the role named by the picked text; OK passes
        // that text on through CallbackDispatcher5 with kind 21.
        Context applicationContext = ((CalendarRoleMergeHandler) this.target).activity.getApplicationContext();
        String roleAName = ((CalendarRoleMergeHandler) this.target).activity.editingRole.getName();
        String message = "将角色「" + roleAName + "」合并为「" + text + "」？";
        OkOrCancelPop popup = new OkOrCancelPop(applicationContext, message, "确定");
        popup.setOkCallback(new CallbackDispatcher5(this, text, 21));
        popup.showPopupWindow();
    }

    @Override
    public void onInput(String input) {
        BillChooseAttrActivity activity = (BillChooseAttrActivity) this.target;

        // Asks for a subclass name, and carries the input given to this method along into
        // CallbackDispatcher5 with kind 13 for when OK is pressed.
        GetTextPop selectPop = new GetTextPop(activity.getApplicationContext(), "添加小类：");
        selectPop.setOkListener(new CallbackDispatcher5(this, input, 13));
        selectPop.showPopupWindow();
    }

    public void updateCategory(Void aVoid) {
        switch (this.kind) {
            case 20: {
                ((CalendarRoleMergeHandler) this.target).activity.remoteRepository.deleteWeeksByRole(new CallbackDispatcher7(this, 25), ((CalendarRoleMergeHandler) this.target).activity.editingRole.getName());
                return;
            }
            case 26: {
                CategoryEditCallback2 callback = (CategoryEditCallback2) this.target;
                // The popup is dismissed before the list changes. The item at requestCode takes
                // the new group as its title, and the media-type refresh is posted with the old
                // name and the new group.
                callback.popup.dismiss(true);

                // 更新分类列表
                SelectionState item = callback.activity.adapter.getData().get(callback.requestCode);
                if (item != null) {
                    item.title = callback.group;
                    callback.activity.adapter.notifyItemChanged(callback.requestCode);
                }
                CategoryEditActivity.postRefreshMediaType(callback.activity, callback.name, callback.group);
                return;
            }
            default: {
                CategoryEditCallback2 callback = (CategoryEditCallback2) this.target;
                callback.popup.dismiss(true);
                // 更新分类列表
                SelectionState item = callback.activity.adapter.getData().get(callback.requestCode);
                if (item != null) {
                    item.title = callback.group;
                    callback.activity.adapter.notifyItemChanged(callback.requestCode);
                }
                // Unlike kind 26, this path also recomputes the indices before the category
                // refresh is posted.
                callback.activity.updateIndices();
                CategoryEditActivity.postRefreshCategory(callback.activity, callback.name, callback.group);
                return;
            }
        }
    }

    public void updateList(List me) {
        switch (this.kind) {
            case 18: {
                // A null binding means the screen has gone, so the received roles are not applied
                // at all.
                if (((CalendarMonthLandscapeActivity) this.target).binding != null) {
                    ((CalendarMonthLandscapeActivity) this.target).roleBeans = me;
                    ((CalendarMonthLandscapeActivity) this.target).updateMonthTitle();
                    List<FilterItem> roleItems = new ArrayList<>();
                    Set<String> activeRoleNames = new LinkedHashSet<>();
                    // Each role becomes a type-1 header followed by one type-2 row per task, all
                    // in the role's color.
                    for (CalendarRoleBean role : ((CalendarMonthLandscapeActivity) this.target).roleBeans) {
                        activeRoleNames.add(role.getName());
                        roleItems.add(new FilterItem(1, role.getName(), null, role.getColor()));
                        List<String> tasks = ((CalendarMonthLandscapeActivity) this.target).getTaskNamesForRole(role.getName());
                        for (String task : tasks) {
                            roleItems.add(new FilterItem(2, role.getName(), task, role.getColor()));
                        }
                    }
                    // Roles still named in week records but missing from the role list are
                    // gathered once each, in first-seen order. For example, weeks with roles A, C,
                    // C, D against roles [A] give the orphans [C, D], which are appended with
                    // colors from getRoleColor.
                    Set<String> orphanRoles = new LinkedHashSet<>();
                    for (CalendarWeekBean week : ((CalendarMonthLandscapeActivity) this.target).weekBeans) {
                        String r = week.getRole();
                        if (!TextUtils.isEmpty(r) && !activeRoleNames.contains(r)) {
                            orphanRoles.add(r);
                        }
                    }
                    for (String orphan : orphanRoles) {
                        roleItems.add(new FilterItem(1, orphan, null, ((CalendarMonthLandscapeActivity) this.target).getRoleColor(orphan)));
                        List<String> tasks2 = ((CalendarMonthLandscapeActivity) this.target).getTaskNamesForRole(orphan);
                        for (String t : tasks2) {
                            roleItems.add(new FilterItem(2, orphan, t, ((CalendarMonthLandscapeActivity) this.target).getRoleColor(orphan)));
                        }
                    }
                    ((CalendarMonthLandscapeActivity) this.target).roleTaskAdapter.setList(roleItems);
                    HomeMultiTypeAdapter roleTaskAdapter = ((CalendarMonthLandscapeActivity) this.target).roleTaskAdapter;
                    String roleFilter = ((CalendarMonthLandscapeActivity) this.target).roleFilter;
                    String nameFilter = ((CalendarMonthLandscapeActivity) this.target).nameFilter;
                    // After the rows are replaced, the saved role and name filters are put back on
                    // the adapter, the whole list is redrawn, and the month grid is rebuilt.
                    roleTaskAdapter.selectedValue = roleFilter;
                    roleTaskAdapter.currentYear = nameFilter;
                    roleTaskAdapter.notifyDataSetChanged();
                    ((CalendarMonthLandscapeActivity) this.target).buildMonth();
                }
                return;
            }
            default: {
                ((CalendarWeekAnalysisActivity) this.target).records = me == null ? new ArrayList<>() : me;
                app.data2.WeekStore repository = ((CalendarWeekAnalysisActivity) this.target).repository;
                String lastMondayDate = ((CalendarWeekAnalysisActivity) this.target).lastMondayDate;
                repository.getUpcomingWeeks(new UiCallback(((CalendarWeekAnalysisActivity) this.target), 25), lastMondayDate);
                return;
            }
        }
    }
}
