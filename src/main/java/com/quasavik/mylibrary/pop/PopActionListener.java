/*
 * Routes click events from RxJava (as a Consumer) and keyboard show/hide events to the popups that
 * own them, with the int kind fixed at construction choosing the branch in accept. Each branch
 * casts target to one concrete popup type and payload to the object that branch expects, reads the
 * popup's fields, checks the input, then calls a callback, writes SQLite rows through
 * AppDatabaseHelper, or starts an activity, and usually dismisses the popup. Several delete
 * buttons use a two-tap pattern: a boolean field on the popup records the first tap, and only a
 * second tap deletes. Kind 19 builds a result popup and wires its refresh button to a new instance
 * of this class with kind 20, so one instance can create another.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import app.disposal.HabitUtils;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppManagerNoteListener;
import com.quasavik.mylibrary.activity.AppManagerActivity;
import com.quasavik.mylibrary.activity.BillTrackScenarioEditActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.activity.CategoryDeleteListener;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.activity.ContactDetailParams;
import com.quasavik.mylibrary.activity.CookBookCookingActivity;
import com.quasavik.mylibrary.activity.CookBookDetailActivity;
import com.quasavik.mylibrary.activity.CookBookDetailCallback;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.BooleanFlagCallback;
import com.quasavik.mylibrary.activity.BillTrackScenarioEditListener;
import com.quasavik.mylibrary.activity.SynchronizationActivity;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackScenarioStockBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CodeNamePair;
import com.quasavik.mylibrary.bean.ContactRelationshipBean;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CookingBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.data.CookBookParser;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.CalendarDayItem;
import app.adapter.CookBookStepAdapter;
import app.home.BackupTask;
import app.bill.ui.BillTrackDetailFragment;
import app.bill.ui.DeleteRecordCallback;
import calendar.CalendarResultCallback;
import calendar.CalendarMainFragment;
import cloud.melsatia.AuthSession;
import app.contact.RelationTabFragment;
import app.data3.AppDatabaseQueries;
import app.net.AppUtils;
import model.IndexHolder;
import app.localdata.LocalDataUtils;
import app.callback.RelationSaveCallback;
import razerdp.basepopup.BasePopupWindow;
import app.data2.WeekStore;
import app.store.StringUtils;

/**
 * Click and keyboard handler shared by several popups; {@code kind} selects the action.
 */
public final class PopActionListener implements io.reactivex.rxjava3.functions.Consumer, razerdp.util.KeyboardUtils.OnKeyboardChangeListener {
    /**
     * Chooses the branch in accept; onKeyboardChange ignores it. Values with no case of their own,
     * such as 18, 27, anything above 28 or any negative number, all reach the default branch.
     */
    public final int kind;
    /**
     * The popup that owns the clicked view. Each branch casts it to its own popup type, so a kind
     * paired with the wrong popup throws ClassCastException at the first cast.
     */
    public final LifecycleObserver target;
    /**
     * The extra object a branch needs: a callback, Context, TextView, Slider, ImageView or List,
     * depending on kind. Only some branches check it for null before use.
     */
    public final Object payload;


    /**
     * Stores the three values as given, without checks; a wrong pairing shows up only when an
     * event arrives.
     */
    public PopActionListener(LifecycleObserver target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }



    /**
     * Treats target as a GoodsSubclassPop and payload as a Context whatever kind holds. While the
     * keyboard is visible, the popup height is capped at AppUtils.dpToPx of 550; when it hides, -1
     * is passed to clear the cap.
     */
    @Override
    public final void onKeyboardChange(Rect rect, boolean keyboardVisible) {
        final GoodsSubclassPop pop = (GoodsSubclassPop) this.target;
        final Context context = (Context) this.payload;
        razerdp.basepopup.BasePopupWindow helper = pop;
        if (keyboardVisible) {
            helper.setMaxHeight(AppUtils.dpToPx(context, 550.0f));
        } else {
            helper.setMaxHeight(-1);
        }
        // update() makes the new height limit apply to a popup that is already showing; without
        // it, the change would wait for the next layout.
        pop.update();
    }


    /**
     * The emitted input is never read; every branch takes its data from target, payload and the
     * popup's views.
     */
    @Override
    public final void accept(Object input) {
        switch (this.kind) {
            // Both fields are required, checked in order, and focus moves to the first empty one.
            // The text is not trimmed, so input made only of spaces passes the empty check.
            case 0:
                final AnswerAddPop pop = (AnswerAddPop) this.target;
                final InputListener listener = (InputListener) this.payload;
                final String trim = pop.questionInput.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    pop.questionInput.requestFocus();
                } else {
                    final String trim2 = pop.answerInput.getText().toString();
                    if (TextUtils.isEmpty(trim2)) {
                        pop.answerInput.requestFocus();
                    } else {
                        // The listener gets the question first and the answer second; the popup
                        // closes only after the listener returns.
                        listener.onInput(trim, trim2);
                        pop.dismiss(true);
                    }
                }
                break;
            // Both values are trimmed but never checked, so the callback can receive two empty
            // strings and the popup still closes.
            case 1:
                final AppManagerInputPop pop2 = (AppManagerInputPop) this.target;
                final StringPairCallback2 callback = (StringPairCallback2) this.payload;
                final String appName = CommonHelper.getTrimmedText(pop2.descriptionInput);
                final String trim3 = pop2.tipInput.getText().toString().trim();
                callback.onPair(appName, trim3);
                pop2.dismiss(true);
                break;
            case 2:
                final AppManagerInputPop pop3 = (AppManagerInputPop) this.target;
                final AppManagerNoteListener appDeleteCallback = (AppManagerNoteListener) this.payload;
                // The first click arms the delete button, the second one deletes.
                if (!pop3.changed) {
                    pop3.changed = true;
                    final int color = pop3.getContext().getColor(R.color.color_red);
                    final TextView deleteView = pop3.deleteText;
                    deleteView.setBackgroundColor(color);
                    deleteView.setTextColor(Color.WHITE);
                } else if (appDeleteCallback != null) {
                    final CallbackDispatcher7 callbackDispatcher7 = appDeleteCallback.dispatcher;
                    final Context applicationContext = ((AppManagerActivity) callbackDispatcher7.target).getApplicationContext();
                    // A helper is opened just for this delete and closed right after, before the
                    // adapter changes.
                    final SQLiteOpenHelper sqLiteOpenHelper = new AppDatabaseHelper(applicationContext);
                    final SQLiteDatabase writableDatabase = sqLiteOpenHelper.getWritableDatabase();
                    final AppManagerActivity appManagerActivity = (AppManagerActivity) callbackDispatcher7.target;
                    final int appPosition = appDeleteCallback.position;
                    // The package name is read from the adapter item at the stored position before
                    // removeAt, so the row deleted matches the item removed. If the list has
                    // shrunk since the popup opened, get throws.
                    writableDatabase.delete("app_manager", "package_name = ?", new String[] { ((AppInfo) appManagerActivity.adapter.getData().get(appPosition)).packageName });
                    sqLiteOpenHelper.close();
                    appManagerActivity.adapter.removeAt(appPosition);
                    pop3.dismiss(true);
                }
                break;
            // Opens SynchronizationActivity from the Context in payload, then closes this popup.
            case 3:
                final BackupFailedPop backupFailedPop = (BackupFailedPop) this.target;
                final Context context = (Context) this.payload;
                context.startActivity(new Intent(context, SynchronizationActivity.class));
                backupFailedPop.dismiss(true);
                break;
            case 4:
                final BackupPop backupPop = (BackupPop) this.target;
                final androidx.media3.session.o0_2 backupRequest = (androidx.media3.session.o0_2) this.payload;
                // The progress and hint are shown and the
                // controls hidden before the work starts.
                backupPop.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                backupPop.findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
                backupPop.findViewById(R.id.ll_control).setVisibility(View.GONE);
                // In the request object, field b is the fragment, c the backup directory and d the
                // backup name.
                final app.home.HomeFragment backupFragment = (app.home.HomeFragment) backupRequest.b;
                final String backupDir = (String) backupRequest.c;
                final String backupName = (String) backupRequest.d;
                // If the fragment is detached, or its context or MainActivity is null, no backup
                // starts, and the popup stays with the progress views shown and the controls
                // hidden.
                if (backupFragment.isAdded()) {
                    final Context hostContext = backupFragment.getAppContext();
                    final MainActivity mainActivity = backupFragment.getMainActivity();
                    if (hostContext != null && mainActivity != null) {
                        // Both settings default to false when they were never saved, so by default
                        // images are left out and only a single backup is kept.
                        final boolean includeImage = PrefsStore.getInstance(hostContext).prefs.getBoolean("backupIncludeImage", false);
                        final boolean multiple = PrefsStore.getInstance(hostContext).prefs.getBoolean("backupMultiple", false);
                        if (includeImage) {
                            AppDataUtils.showToast(hostContext, "正在打包图片，请稍候");
                        }
                        // The work runs on a new plain Thread, not the UI thread. The popup is
                        // passed to BackupTask and is not dismissed in this branch.
                        new Thread(new BackupTask(includeImage, hostContext, mainActivity, backupDir, multiple, backupName, backupPop)).start();
                    }
                }
                break;
            // The score already held by the popup is passed with the untrimmed text. Empty text
            // only moves focus back to the input.
            case 5:
                final BeliefAddPop beliefAddPop = (BeliefAddPop) this.target;
                final IndexPickCallback contactGroupAdapter = (IndexPickCallback) this.payload;
                final String trim4 = beliefAddPop.contentEdit.getText().toString();
                if (TextUtils.isEmpty(trim4)) {
                    beliefAddPop.contentEdit.requestFocus();
                } else {
                    contactGroupAdapter.onPick(beliefAddPop.score, trim4);
                    beliefAddPop.dismiss(true);
                }
                break;
            // Clears the bill list first, so the adapter refresh and updateTotal both see an empty
            // list. The total written to the payload TextView is therefore the total of no bills.
            case 6:
                final BillCalcBottomPop billCalcBottomPop = (BillCalcBottomPop) this.target;
                final TextView textView = (TextView) this.payload;
                billCalcBottomPop.bills.clear();
                billCalcBottomPop.adapter.notifyDataSetChanged();
                billCalcBottomPop.updateTotal(textView);
                billCalcBottomPop.dismiss();
                // After dismiss, both listeners run when they are set, confirm before cancel.
                // Neither is required.
                if (billCalcBottomPop.confirmListener != null) {
                    billCalcBottomPop.confirmListener.run();
                }
                if (billCalcBottomPop.cancelListener != null) {
                    billCalcBottomPop.cancelListener.run();
                }
                break;
            // The close price and note are trimmed, and the checkbox becomes a stored flag.
            case 7:
                final BillTrackDailyInputPop billTrackDailyInputPop = (BillTrackDailyInputPop) this.target;
                final androidx.media3.session.u2_2 saveRequest = (androidx.media3.session.u2_2) this.payload;
                final String priceText = CommonHelper.getTrimmedText(billTrackDailyInputPop.etPrice);
                final String noteText = CommonHelper.getTrimmedText(billTrackDailyInputPop.etNote);
                final boolean checked = billTrackDailyInputPop.checkBox.isChecked();
                // SQLite has no boolean column type, so the checkbox is saved as 1 when checked
                // and 0 when not.
                int checkedFlag;
                if (checked) {
                    checkedFlag = 1;
                } else {
                    checkedFlag = 0;
                }
                // Goes on when a price is typed, or when the popup holds an existing daily record
                // and allows an empty price. Otherwise the click is ignored without any message.
                if (!TextUtils.isEmpty(priceText) || (billTrackDailyInputPop.daily != null && billTrackDailyInputPop.allowEmpty)) {
                    // In the request object, b is the fragment, c the daily bean being edited, d
                    // the popup and e the date string used as the record key.
                    final BillTrackDetailFragment dailyFragment = (BillTrackDetailFragment) saveRequest.b;
                    final BillTrackDailyBean dailyBean = (BillTrackDailyBean) saveRequest.c;
                    final BasePopupWindow requestPop = (BillTrackDailyInputPop) saveRequest.d;
                    final String date = (String) saveRequest.e;
                    // With no price typed, a missing bean brings a toast and the popup stays open.
                    // An existing bean is applied back to the fragment without any database write.
                    if (TextUtils.isEmpty(priceText)) {
                        if (dailyBean == null) {
                            AppDataUtils.showToast(dailyFragment.requireContext(), "请输入收盘价");
                        } else {
                            requestPop.dismiss(true);
                            dailyFragment.applyDaily(dailyBean);
                        }
                    } else {
                        double price;
                        // Double.parseDouble accepts forms such as "12.5" or "1e2". Any failure
                        // shows a toast and returns, leaving the popup open for correction.
                        try {
                            price = Double.parseDouble(priceText);
                        }
                        catch (Exception ex) {
                            AppDataUtils.showToast(dailyFragment.requireContext(), "请输入正确的数值");
                            return;
                        }
                        final Context dailyContext = dailyFragment.requireContext();
                        final String refCode = dailyFragment.security.getRefCode();
                        final SQLiteOpenHelper dailyHelper = new AppDatabaseHelper(dailyContext);
                        // The upsert takes the security's reference code plus date, price, note
                        // and the 0/1 flag. A returned row id of 0 or less counts as failure, and
                        // the popup stays open.
                        final long rowId = app.data3.AppDatabaseQueries.upsertBillTrackDaily(dailyHelper.getWritableDatabase(), refCode, date, price, noteText, checkedFlag);
                        dailyHelper.close();
                        if (rowId <= 0L) {
                            AppDataUtils.showToast(dailyFragment.requireContext(), "保存失败");
                        } else {
                            // loaded is set before reloadData so the fragment's reload sees the
                            // record as already loaded.
                            dailyFragment.loaded = true;
                            dailyFragment.reloadData();
                            billTrackDailyInputPop.dismiss(true);
                        }
                    }
                }
                break;
            // The same two-tap delete, with deletePending as the armed flag and tvDelete turning
            // red on the first tap.
            case 8:
                final BillTrackDailyInputPop billTrackDailyInputPop2 = (BillTrackDailyInputPop) this.target;
                final DeleteRecordCallback dailyDeleteCallback = (DeleteRecordCallback) this.payload;
                if (!billTrackDailyInputPop2.deletePending) {
                    billTrackDailyInputPop2.deletePending = true;
                    final int color2 = billTrackDailyInputPop2.getContext().getColor(R.color.color_red);
                    final TextView deleteView2 = billTrackDailyInputPop2.tvDelete;
                    deleteView2.setBackgroundColor(color2);
                    deleteView2.setTextColor(Color.WHITE);
                } else if (dailyDeleteCallback != null) {
                    final BillTrackDetailFragment deleteFragment = dailyDeleteCallback.fragment;
                    // Deletes by the bean's id. The popup closes only when the delete returns
                    // true; otherwise a toast appears and the popup stays open for another try.
                    if (app.data3.AppDatabaseQueries.deleteBillTrackDaily(deleteFragment.requireContext(), dailyDeleteCallback.dailyBean.getId())) {
                        deleteFragment.loaded = true;
                        deleteFragment.reloadData();
                        billTrackDailyInputPop2.dismiss(true);
                    } else {
                        AppDataUtils.showToast(deleteFragment.requireContext(), "删除失败");
                    }
                }
                break;
            // The stock code comes from nameEdit, and the other fields from the popup's search and
            // price inputs.
            case 9:
                final BillTrackStockEditPop billTrackStockEditPop = (BillTrackStockEditPop) this.target;
                final BillTrackScenarioEditListener stockEditCallback = (BillTrackScenarioEditListener) this.payload;
                final String stockCode = CommonHelper.getTrimmedText(billTrackStockEditPop.nameEdit);
                final String stockName = CommonHelper.getTrimmedText(billTrackStockEditPop.searchEdit);
                final String costText = CommonHelper.getTrimmedText(billTrackStockEditPop.initialPriceEdit);
                final String quantityText = CommonHelper.getTrimmedText(billTrackStockEditPop.startPriceEdit);
                final String targetPriceText = CommonHelper.getTrimmedText(billTrackStockEditPop.endPriceEdit);
                // Without a code the click is ignored silently, and nothing is parsed.
                if (TextUtils.isEmpty(stockCode)) {
                    return;
                }
                double cost;
                double targetPrice;
                double quantity;
                // Each empty numeric field becomes 0.0, but a single unparsable field drops the
                // whole save without a message. For example, cost "10", quantity "" and target
                // "abc" returns here, and nothing changes.
                try {
                    double costValue;
                    if (!TextUtils.isEmpty(costText)) {
                        costValue = Double.parseDouble(costText);
                    } else {
                        costValue = 0.0;
                    }
                    if (!TextUtils.isEmpty(quantityText)) {
                        quantity = Double.parseDouble(quantityText);
                    } else {
                        quantity = 0.0;
                    }
                    if (!TextUtils.isEmpty(targetPriceText)) {
                        targetPrice = Double.parseDouble(targetPriceText);
                    } else {
                        targetPrice = 0.0;
                    }
                    // cost is assigned only after all three parses succeed, which keeps the three
                    // values in step.
                    cost = costValue;
                }
                catch (NumberFormatException ex2) {
                    return;
                }
                final BillTrackScenarioEditActivity scenarioActivity = stockEditCallback.activity;
                // The listener's kind field is used as the list position. For a list of 3,
                // positions 0 to 2 replace an entry, while -1 or 3 append a new one.
                final int stockPosition = stockEditCallback.kind;
                final BillTrackScenarioStockBean billTrackScenarioStockBean = new BillTrackScenarioStockBean(stockCode, stockName, cost, quantity, targetPrice);
                final ArrayList<BillTrackScenarioStockBean> stocks = scenarioActivity.stockList;
                if (stockPosition >= 0 && stockPosition < stocks.size()) {
                    // The form has no current price, so the replacement copies it from the bean it
                    // replaces; otherwise the edit would lose it.
                    billTrackScenarioStockBean.setCurrentPrice(stocks.get(stockPosition).getCurrentPrice());
                    // The activity's stockList and its adapter are both updated, at the same
                    // index, so the two stay aligned.
                    stocks.set(stockPosition, billTrackScenarioStockBean);
                    scenarioActivity.adapter.setData(stockPosition, billTrackScenarioStockBean);
                } else {
                    stocks.add(billTrackScenarioStockBean);
                    scenarioActivity.adapter.addData(billTrackScenarioStockBean);
                }
                billTrackStockEditPop.dismiss(true);
                break;
            // The picker values are indexes into the popup's hours and minutes string arrays.
            case 10:
                final CalendarRoleTimePop calendarRoleTimePop = (CalendarRoleTimePop) this.target;
                final androidx.media3.session.PopupPickCallback timeRequest = (androidx.media3.session.PopupPickCallback) this.payload;
                final int value = calendarRoleTimePop.hourPicker.getValue();
                String hourText = calendarRoleTimePop.hours[value];
                final String str = calendarRoleTimePop.minutes[calendarRoleTimePop.minutePicker.getValue()];
                String minuteText = str;
                // An hour of "24" forces the minutes to "00", so the latest time that can be
                // picked is 24:00.
                if ("24".equals(hourText)) {
                    minuteText = "00";
                }
                // Only one leading zero is removed: "08" becomes "8", giving "8:30", and "00"
                // becomes "0".
                if (hourText.startsWith("0")) {
                    hourText = hourText.substring(1);
                }
                // With no request the popup simply closes. In the request, b is the fragment, d
                // the CalendarDayItem holding the week and index, and c tells whether the start
                // time (true) or the end time (false) is being edited.
                if (timeRequest != null) {
                    final String time = StringUtils.concat(hourText, ":", minuteText);
                    final CalendarMainFragment weekFragment = (CalendarMainFragment) timeRequest.b;
                    final CalendarDayItem editState = (CalendarDayItem) timeRequest.d;
                    final CalendarWeekBean week = editState.weekBean;
                    if (week != null) {
                        final List<CalendarWeekBean.PositionBean> positions = week.getPositions();
                        final int index = editState.position;
                        // An index out of range, a null week, or a negative parsed hour each skip
                        // the edit without a message, and the popup still closes below.
                        if (index >= 0 && index < positions.size()) {
                            final double hour = CalendarMainFragment.parseHourValue(time);
                            if (!(hour < 0.0)) {
                                final CalendarWeekBean.PositionBean positionBean = positions.get(index);
                                final double hourPosition = positionBean.getHourPosition();
                                // A position stores a start and a duration. For start 9.0 and
                                // duration 2.0, the end is 11.0.
                                final double endHour = positionBean.getHour() + hourPosition;
                                // Editing the start keeps the end fixed: a new start of 10.0 gives
                                // start 10.0 and duration 1.0, while a start of 11.0 or later is
                                // rejected with a toast. Editing the end keeps the start: an end
                                // of 12.0 gives duration 3.0, while an end of 9.0 or earlier is
                                // rejected.
                                if (timeRequest.c) {
                                    if (hour >= endHour) {
                                        AppDataUtils.showToast(weekFragment.requireContext(), "开始时间不能晚于或等于结束时间");
                                        calendarRoleTimePop.dismiss(true);
                                        return;
                                    }
                                    positionBean.setHourPosition(hour);
                                    positionBean.setHour(endHour - hour);
                                } else {
                                    if (hour <= hourPosition) {
                                        AppDataUtils.showToast(weekFragment.requireContext(), "结束时间不能早于或等于开始时间");
                                        calendarRoleTimePop.dismiss(true);
                                        return;
                                    }
                                    positionBean.setHour(hour - hourPosition);
                                }
                                final Context weekContext = weekFragment.requireContext().getApplicationContext();
                                final WeekStore repository = weekFragment.dataStore;
                                final CalendarResultCallback updateCallback = new CalendarResultCallback(weekFragment, weekContext, 2);
                                final CalendarWeekBean currentWeek = editState.weekBean;
                                // The changed week is passed as both arguments, and the callback
                                // with code 2 reports the result to the fragment.
                                repository.updateWeek(currentWeek, currentWeek, updateCallback);
                            }
                        }
                    }
                }
                // Reached by every path that did not return early, including the silent skips
                // above, so the popup always closes after a valid or ignored time.
                calendarRoleTimePop.dismiss(true);
                break;
            // A name is required, but the value may be empty. The selected color is saved with
            // either an insert or an update.
            case 11:
                final ContactKvInputPop contactKvInputPop = (ContactKvInputPop) this.target;
                final ContactDetailParams contactDetailParams = (ContactDetailParams) this.payload;
                final String keyName = CommonHelper.getTrimmedText(contactKvInputPop.keyInput);
                final String keyValue = CommonHelper.getTrimmedText(contactKvInputPop.valueInput);
                if (TextUtils.isEmpty(keyName)) {
                    AppDataUtils.showToast(contactKvInputPop.getContext(), "请输入名称");
                } else {
                    final String selectedColor = contactKvInputPop.selectedColor;
                    final ContactDetailActivity contactActivity = contactDetailParams.activity;
                    final CodeNamePair item = contactDetailParams.contact;
                    final String emptyText = "";
                    // A null contact item means a new entry. It gets a fresh id from
                    // CommonHelper.randomUuidReplace and, in its type field, the id of the contact
                    // the activity shows.
                    if (item == null) {
                        final CodeNamePair codeNamePair = new CodeNamePair();
                        codeNamePair.id = CommonHelper.randomUuidReplace("-", "");
                        codeNamePair.type = contactActivity.contact.getId();
                        codeNamePair.label = keyName;
                        codeNamePair.description = keyValue;
                        codeNamePair.extra = selectedColor;
                        final Context applicationContext2 = contactActivity.getApplicationContext();
                        final SQLiteOpenHelper insertHelper = new AppDatabaseHelper(applicationContext2);
                        final SQLiteDatabase writableDatabase2 = insertHelper.getWritableDatabase();
                        final ContentValues contentValues = new ContentValues();
                        // Null fields are written as empty strings, so the contact_kv columns
                        // receive "" rather than NULL.
                        contentValues.put("id", (codeNamePair.id != null) ? codeNamePair.id : "");
                        contentValues.put("contact_id", (codeNamePair.type != null) ? codeNamePair.type : "");
                        contentValues.put("key_name", codeNamePair.getLabel());
                        contentValues.put("key_value", codeNamePair.getDescription());
                        contentValues.put("remark", (codeNamePair.code != null) ? codeNamePair.code : "");
                        String kvColor = emptyText;
                        if (codeNamePair.extra != null) {
                            kvColor = codeNamePair.extra;
                        }
                        contentValues.put("color", kvColor);
                        writableDatabase2.insert("contact_kv", null, contentValues);
                        insertHelper.close();
                    }
                    else {
                        // The in-memory item is changed first. The database row is updated only
                        // when the item has a non-empty id, but the list is reloaded in both
                        // cases.
                        item.label = keyName;
                        item.description = keyValue;
                        item.extra = selectedColor;
                        final Context applicationContext3 = contactActivity.getApplicationContext();
                        final String itemId = item.id;
                        String existingId;
                        if (itemId != null) {
                            existingId = itemId;
                        }
                        else {
                            existingId = "";
                        }
                        if (!existingId.isEmpty()) {
                            final SQLiteOpenHelper updateHelper = new AppDatabaseHelper(applicationContext3);
                            final SQLiteDatabase writableDatabase3 = updateHelper.getWritableDatabase();
                            final ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("key_name", item.getLabel());
                            contentValues2.put("key_value", item.getDescription());
                            contentValues2.put("remark", (item.code != null) ? item.code : "");
                            String kvColor2 = emptyText;
                            if (item.extra != null) {
                                kvColor2 = item.extra;
                            }
                            contentValues2.put("color", kvColor2);
                            String whereId = emptyText;
                            if (item.id != null) {
                                whereId = item.id;
                            }
                            // The row to update is matched on the same id as the check above.
                            writableDatabase3.update("contact_kv", contentValues2, "id = ?", new String[] { whereId });
                            updateHelper.close();
                        }
                    }
                    // The list is reloaded from the database after both insert and update, and
                    // then the popup closes.
                    contactActivity.loadItems();
                    contactKvInputPop.dismiss(true);
                }
                break;
            // The same two-tap delete, using the popup's changed flag and deleteButton.
            case 12:
                final ContactKvInputPop contactKvInputPop2 = (ContactKvInputPop) this.target;
                final ContactDetailParams contactDetailParams2 = (ContactDetailParams) this.payload;
                if (!contactKvInputPop2.changed) {
                    contactKvInputPop2.changed = true;
                    final int color3 = contactKvInputPop2.getContext().getColor(R.color.color_red);
                    final TextView deleteView3 = contactKvInputPop2.deleteButton;
                    deleteView3.setBackgroundColor(color3);
                    deleteView3.setTextColor(Color.WHITE);
                }
                else if (contactDetailParams2 != null) {
                    final ContactDetailActivity contactActivity2 = contactDetailParams2.activity;
                    final Context applicationContext4 = contactActivity2.getApplicationContext();
                    final String id = contactDetailParams2.contact.id;
                    String kvId;
                    if (id != null) {
                        kvId = id;
                    }
                    else {
                        kvId = "";
                    }
                    // A missing id skips the database delete, but the list still reloads and the
                    // popup still closes.
                    if (!kvId.isEmpty()) {
                        final SQLiteOpenHelper deleteHelper = new AppDatabaseHelper(applicationContext4);
                        deleteHelper.getWritableDatabase().delete("contact_kv", "id = ?", new String[] { kvId });
                        deleteHelper.close();
                    }
                    contactActivity2.loadItems();
                    contactKvInputPop2.dismiss(true);
                }
                break;
            // The relation text is trimmed and required; empty input brings a toast and keeps the
            // popup open.
            case 13:
                final ContactRelationAddPop contactRelationAddPop = (ContactRelationAddPop) this.target;
                final RelationSaveCallback relationInputListener = (RelationSaveCallback) this.payload;
                final String relationText = CommonHelper.getTrimmedText(contactRelationAddPop.nameInput);
                if (TextUtils.isEmpty(relationText)) {
                    AppDataUtils.showToast(contactRelationAddPop.getContext(), "请输入关系");
                } else {
                    relationInputListener.onRelation(relationText);
                    contactRelationAddPop.dismiss(true);
                }
                break;
            // The same two-tap delete, here with the selected flag and the relationText view as
            // the button that turns red.
            case 14:
                final ContactRelationAddPop contactRelationAddPop2 = (ContactRelationAddPop) this.target;
                final ActionDispatcher actionDispatcher = (ActionDispatcher) this.payload;
                if (!contactRelationAddPop2.selected) {
                    contactRelationAddPop2.selected = true;
                    final int color4 = contactRelationAddPop2.getContext().getColor(R.color.color_red);
                    final TextView deleteView4 = contactRelationAddPop2.relationText;
                    deleteView4.setBackgroundColor(color4);
                    deleteView4.setTextColor(Color.WHITE);
                }
                else if (actionDispatcher != null) {
                    // The dispatcher carries the relation fragment as target and the relationship
                    // bean as payload; the row is deleted only when the bean's id is not empty.
                    final RelationTabFragment relationFragment = (RelationTabFragment) actionDispatcher.target;
                    final ContactRelationshipBean contactRelationshipBean = (ContactRelationshipBean) actionDispatcher.payload;
                    final Context context2 = relationFragment.getContext();
                    final String id2 = contactRelationshipBean.id;
                    String relationId;
                    if (id2 != null) {
                        relationId = id2;
                    }
                    else {
                        relationId = "";
                    }
                    if (!relationId.isEmpty()) {
                        final SQLiteOpenHelper relationHelper = new AppDatabaseHelper(context2);
                        relationHelper.getWritableDatabase().delete("contact_relationship", "id = ?", new String[] { relationId });
                        relationHelper.close();
                    }
                    // Relations are reloaded even when no row was deleted, and then the popup
                    // closes.
                    relationFragment.loadRelations();
                    contactRelationAddPop2.dismiss(true);
                }
                break;
            // The slider value is stored in a CookingBean together with the id of the recipe shown
            // by the activity that opened the popup.
            case 15:
                final CookBookFoodIngredientsBottomPop cookBookFoodIngredientsBottomPop = (CookBookFoodIngredientsBottomPop) this.target;
                final Slider slider = (Slider) this.payload;
                final float value2 = slider.getValue();
                final CookBookDetailActivity cookBookDetailActivity = (CookBookDetailActivity) cookBookFoodIngredientsBottomPop.startListener.target;
                final String id3 = cookBookDetailActivity.cookBook.getId();
                final CookingBean cookingBean = new CookingBean(id3, value2);
                // With excludeFieldsWithoutExposeAnnotation, Gson writes only fields marked
                // @Expose. The JSON is built before the recipe is attached below, so the saved
                // "cookingData" holds the state from before that attachment.
                final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                final Context applicationContext5 = cookBookDetailActivity.getApplicationContext();
                final String json = gson.toJson(cookingBean);
                PrefsStore.getInstance(applicationContext5).putString("cookingData", json);
                // An IndexHolder event is posted on the default EventBus after saving, so
                // subscribers read the stored JSON that has just been written.
                org.greenrobot.eventbus.EventBus.getDefault().post(new IndexHolder());
                // The detail activity is finished before the cooking activity starts; the Intent
                // still uses it as the Context, and the bean goes in as the "bean" extra.
                cookBookDetailActivity.finish();
                cookingBean.setCookBookBean(cookBookDetailActivity.cookBook);
                final Intent intent = new Intent(cookBookDetailActivity, CookBookCookingActivity.class);
                intent.putExtra("bean", cookingBean);
                cookBookDetailActivity.startActivity(intent);
                cookBookFoodIngredientsBottomPop.dismiss();
                break;
            // The text is not trimmed, so only a completely empty input is rejected.
            case 16:
                final CookBookStepBatchPop cookBookStepBatchPop = (CookBookStepBatchPop) this.target;
                final Object popMarker2 = this.payload;
                final String trim5 = cookBookStepBatchPop.etContent.getText().toString();
                if (trim5.isEmpty()) {
                    AppDataUtils.showToast(cookBookStepBatchPop.getContext(), "请输入内容");
                    cookBookStepBatchPop.etContent.requestFocus();
                } else {
                    // The pasted text is turned into steps by CookBookParser. The checkbox chooses
                    // between replacing all existing steps and appending to them.
                    final List<CookBookBean.StepBean> steps = CookBookParser.parseSteps(trim5);
                    final boolean checked2 = cookBookStepBatchPop.cbReplace.isChecked();
                    final CookBookDetailCallback cookBookDetailCallback = (CookBookDetailCallback) popMarker2;
                    // The element StringUtils.elementFromEnd picks with offset 1 is marked as an
                    // end step, guarded so an empty parse result does not fail.
                    if (!steps.isEmpty()) {
                        StringUtils.elementFromEnd(steps, 1).setEnd(true);
                    }
                    final CookBookDetailActivity detailActivity = cookBookDetailCallback.activity;
                    // Replace mode clears the recipe's step list, refills it, and refreshes the
                    // whole adapter.
                    if (checked2) {
                        detailActivity.cookBook.getStep().clear();
                        detailActivity.cookBook.getStep().addAll(steps);
                        detailActivity.adapter.notifyDataSetChanged();
                    }
                    else {
                        // Mark the step before the trailing item as an end step before appending.
                        if (detailActivity.adapter.getItemCount() > 1) {
                            // The index getItemCount() - 2 needs at least two items, which the
                            // check above guarantees. With 5 items, index 3 is marked and only
                            // that row is refreshed.
                            final com.chad.library.adapter.base.BaseQuickAdapter baseAdapter = detailActivity.adapter;
                            if (!((CookBookBean.StepBean) baseAdapter.getData().get(baseAdapter.getItemCount() - 2)).isEnd()) {
                                final com.chad.library.adapter.base.BaseQuickAdapter baseAdapter2 = detailActivity.adapter;
                                ((CookBookBean.StepBean) baseAdapter2.getData().get(baseAdapter2.getItemCount() - 2)).setEnd(true);
                                final CookBookStepAdapter stepAdapter = detailActivity.adapter;
                                stepAdapter.notifyItemChanged(stepAdapter.getItemCount() - 2);
                            }
                        }
                        detailActivity.adapter.addData(steps);
                    }
                    // The recipe is saved in both modes before the popup closes.
                    CookBookDetailActivity.saveCookBook(detailActivity);
                    cookBookStepBatchPop.dismiss(true);
                }
                break;
            // The favorite flag is flipped only as a value here; the emotion bean itself is not
            // changed in this branch. The new value, the popup and the ImageView go to the
            // provider call and its callback object.
            case 17:
                final EmotionDetailCenterPop emotionDetailCenterPop = (EmotionDetailCenterPop) this.target;
                final ImageView imageView = (ImageView) this.payload;
                final EmotionBean emotion = emotionDetailCenterPop.emotion;
                final boolean favorite = !emotion.isFavorite();
                com.bumptech.glide.d_2.createEmotionProvider(emotionDetailCenterPop.getContext()).playEmotionSound(emotion.getId(), favorite, new androidx.media3.exoplayer.b_2(emotionDetailCenterPop, favorite, imageView, 12));
                break;
            // The picker popup closes first, and then a result popup is built on the same host
            // activity with a copy of the option list.
            case 19:
                final EvaluateRandomPop evaluateRandomPop = (EvaluateRandomPop) this.target;
                final List list = (List) this.payload;
                evaluateRandomPop.dismiss(true);
                final Activity hostActivity = evaluateRandomPop.getContext();
                // The popup's minValue is used as the option count and its maxValue as the draw
                // count.
                final int optionCount = evaluateRandomPop.minValue;
                final int drawCount = evaluateRandomPop.maxValue;
                final EvaluateRandomResultPop resultPop = new EvaluateRandomResultPop(hostActivity);
                resultPop.optionCount = 3;
                resultPop.drawCount = 2;
                // The content view must be set before the findViewById calls below, or they would
                // find no views.
                resultPop.setContentView(R.layout.pop_evaluate_random_result);
                // Two separate ArrayList copies are made, so taking items out of remaining leaves
                // source whole for a later refill.
                resultPop.source = new ArrayList<>(list);
                resultPop.remaining = new ArrayList<>(list);
                // These assignments replace the 3 and 2 set just above, so the result popup always
                // ends up with the picker popup's values.
                resultPop.drawCount = drawCount;
                resultPop.optionCount = optionCount;
                resultPop.cornerLayout = (RoundedCornerFrameLayout) resultPop.findViewById(R.id.rcf_result);
                resultPop.titleView = (TextView) resultPop.findViewById(R.id.tv_result);
                resultPop.iconView = (ImageView) resultPop.findViewById(R.id.iv_cover);
                final ImageView refreshView = (ImageView) resultPop.findViewById(R.id.iv_refresh);
                resultPop.resultLayout = (LinearLayout) resultPop.findViewById(R.id.ll_again);
                resultPop.lottieView = (LottieAnimationView) resultPop.findViewById(R.id.lottie_view);
                final io.reactivex.rxjava3.core.Observable startClicks = HabitUtils.clicks(resultPop.findViewById(R.id.tv_start));
                final TimeUnit unit = TimeUnit.MILLISECONDS;
                // throttleFirst passes the first click and drops any further clicks during the
                // following 300 ms, which stops a double tap from drawing twice.
                startClicks.throttleFirst(300L, unit).subscribe(new EvaluateRandomResultClickHandler(resultPop, 0));
                HabitUtils.clicks(resultPop.findViewById(R.id.iv_close)).throttleFirst(300L, unit).subscribe(new EvaluateRandomResultClickHandler(resultPop, 1));
                // Refresh clicks reach kind 20 of this class, with the same list the picker popup
                // was given as payload.
                HabitUtils.clicks(refreshView).throttleFirst(300L, unit).subscribe(new PopActionListener(resultPop, list, 20));
                // The first draw runs before the popup is shown, so it opens with a result already
                // in place.
                resultPop.roll(true);
                resultPop.showPopupWindow();
                break;
            // Empties the payload list and copies the popup's full source back into it, then rolls
            // again with false instead of the true used for the first draw.
            case 20:
                final EvaluateRandomResultPop evaluateRandomResultPop = (EvaluateRandomResultPop) this.target;
                final List list2 = (List) this.payload;
                list2.clear();
                list2.addAll(evaluateRandomResultPop.source);
                evaluateRandomResultPop.roll(false);
                break;
            // The popup closes before the clear callback runs.
            case 21:
                final FlowLayoutPop flowLayoutPop = (FlowLayoutPop) this.target;
                final DataPickCallback dataPickCallback = (DataPickCallback) this.payload;
                flowLayoutPop.dismiss(true);
                dataPickCallback.onClear();
                break;
            // A null Refreshable leaves the popup open and does nothing.
            case 22:
                final GetStringAndDelPop getStringAndDelPop = (GetStringAndDelPop) this.target;
                final Refreshable refreshable = (Refreshable) this.payload;
                if (refreshable != null) {
                    refreshable.refresh();
                    getStringAndDelPop.dismiss(true);
                    break;
                }
                break;
            // Empty text is allowed only when isConfirmed is set; otherwise focus returns to the
            // input. The popup closes only when the validator returns true.
            case 23:
                final GetTextBottomPop getTextBottomPop = (GetTextBottomPop) this.target;
                final InputValidator inputValidator = (InputValidator) this.payload;
                final String trim6 = getTextBottomPop.contentEdit.getText().toString();
                if (TextUtils.isEmpty(trim6) && !getTextBottomPop.isConfirmed) {
                    getTextBottomPop.contentEdit.requestFocus();
                }
                else if (inputValidator.validate(trim6)) {
                    getTextBottomPop.dismiss(true);
                    break;
                }
                break;
            // The same rule as the branch above, with flagOn allowing empty text and the validator
            // deciding whether the popup closes.
            case 24:
                final GetTextPop getTextPop = (GetTextPop) this.target;
                final StringValidator stringValidator = (StringValidator) this.payload;
                final String trim7 = getTextPop.contentEdit.getText().toString();
                if (TextUtils.isEmpty(trim7) && !getTextPop.flagOn) {
                    getTextPop.contentEdit.requestFocus();
                }
                else if (stringValidator.validate(trim7)) {
                    getTextPop.dismiss(true);
                    break;
                }
                break;
            // Renames a category tag and can also change its archive state, as chosen by the
            // switch.
            case 25:
                final GetTextWithSwitchPop getTextWithSwitchPop = (GetTextWithSwitchPop) this.target;
                final CategoryDeleteListener categoryDeleteListener = (CategoryDeleteListener) this.payload;
                final String inputText = CommonHelper.getTrimmedText(getTextWithSwitchPop.contentInput);
                // Empty input ends the branch silently.
                if (!TextUtils.isEmpty(inputText)) {
                    final boolean checked3 = getTextWithSwitchPop.archiveSwitch.isChecked();
                    final CategoryEditActivity categoryActivity = categoryDeleteListener.activity;
                    String tagName;
                    if (inputText != null) {
                        tagName = inputText.trim();
                    }
                    else {
                        tagName = "";
                    }
                    if (TextUtils.isEmpty(tagName)) {
                        AppDataUtils.showToast(categoryActivity.getApplicationContext(), "请输入分类");
                    }
                    else {
                        final String oldName = categoryDeleteListener.category;
                        // The duplicate check runs only when the name has changed, so saving an
                        // unchanged name goes straight to the rename.
                        if (!tagName.equals(oldName) && BloggerTagRepository.exists(categoryActivity.getApplicationContext(), tagName, "tag")) {
                            AppDataUtils.showToast(categoryActivity.getApplicationContext(), "该Tag已存在");
                        }
                        else {
                            final AuthSession tagManager = AppDatabaseQueries.getDatabase(categoryActivity.getApplicationContext(), false);
                            // One-element arrays act as mutable holders that the callback writes
                            // into; plain local booleans could not be changed from inside it.
                            final boolean[] success = { false };
                            final boolean[] finished = { false };
                            tagManager.renameTag(new BooleanFlagCallback(success, finished, 4), oldName, tagName, checked3);
                            // Block until the rename callback reports completion.
                            int done;
                            if (finished[0]) {
                                done = 1;
                            }
                            else {
                                done = 0;
                            }
                            // Polls every 10 ms on the calling thread. An interrupt sets the
                            // thread's interrupt flag again and stops waiting, after which
                            // success[0] decides the outcome.
                            while (done == 0) {
                                try {
                                    Thread.sleep(10L);
                                    if (finished[0]) {
                                        done = 1;
                                    }
                                    else {
                                        done = 0;
                                    }
                                }
                                catch (InterruptedException ex3) {
                                    Thread.currentThread().interrupt();
                                    break;
                                }
                            }
                            // When the rename fails, a toast appears and the popup stays open.
                            if (!success[0]) {
                                AppDataUtils.showToast(categoryActivity.getApplicationContext(), "编辑失败");
                                return;
                            }
                            // The adapter entry at the listener's position gets the new title at
                            // once, and then loadItems reloads the full list.
                            final int tagPosition = categoryDeleteListener.position;
                            final SelectionState selectionState = categoryActivity.adapter.getData().get(tagPosition);
                            if (selectionState != null) {
                                selectionState.title = tagName;
                                categoryActivity.adapter.notifyItemChanged(tagPosition);
                            }
                            categoryActivity.loadItems();
                            getTextWithSwitchPop.dismiss(true);
                        }
                    }
                }
                break;
            // The checks run in a fixed order: an empty category moves focus, a category
            // containing "-" shows a toast, and then the same two checks run for the subcategory.
            // For example, "Food-Fresh" as the category is rejected before the subcategory is
            // looked at.
            case 26:
                final GoodsClassAddPop goodsClassAddPop = (GoodsClassAddPop) this.target;
                final ValuePairListener goodsClassCallback = (ValuePairListener) this.payload;
                final String categoryText = CommonHelper.getTrimmedText(goodsClassAddPop.classInput);
                final String subcategoryText = CommonHelper.getTrimmedText(goodsClassAddPop.subclassInput);
                if (TextUtils.isEmpty(categoryText)) {
                    goodsClassAddPop.classInput.requestFocus();
                }
                else if (categoryText.contains("-")) {
                    AppDataUtils.showToast(goodsClassAddPop.getContext(), "大类不能包含「-」");
                }
                else if (TextUtils.isEmpty(subcategoryText)) {
                    goodsClassAddPop.subclassInput.requestFocus();
                }
                else if (subcategoryText.contains("-")) {
                    AppDataUtils.showToast(goodsClassAddPop.getContext(), "小类不能包含「-」");
                }
                else {
                    // The save goes through LocalDataUtils with a MultiTaskCallback that holds the
                    // popup, both names and the listener. This branch does not dismiss the popup.
                    LocalDataUtils.addGoodsClass(goodsClassAddPop.getContext(), categoryText, subcategoryText, new app.holder.MultiTaskCallback(goodsClassAddPop, categoryText, subcategoryText, goodsClassCallback, 13, 0));
                }
                break;
            // The text is untrimmed and required. The popup's score and attr are passed with it to
            // the callback.
            case 28:
                final GroupAddPop groupAddPop = (GroupAddPop) this.target;
                final SelectionCallback2 selectionCallback2 = (SelectionCallback2) this.payload;
                final String trim9 = groupAddPop.contentInput.getText().toString();
                if (TextUtils.isEmpty(trim9)) {
                    groupAddPop.contentInput.requestFocus();
                }
                else {
                    selectionCallback2.onItemChosen(groupAddPop.score, trim9, groupAddPop.attr);
                    groupAddPop.dismiss(true);
                }
                break;
            // Handles every kind without a case of its own, casting to HomeCalendarPop. It
            // dismisses first and then calls onConfirm.
            default:
                final HomeCalendarPop homeCalendarPop = (HomeCalendarPop) this.target;
                final ConfirmCallback confirmCallback = (ConfirmCallback) this.payload;
                homeCalendarPop.dismiss(true);
                confirmCallback.onConfirm();
                break;
        }
    }
}
