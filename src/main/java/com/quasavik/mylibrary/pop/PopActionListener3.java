/*
 * Handles the confirm taps, row taps and picks of many popups in one listener class. Each instance
 * is built with a target (usually a popup or adapter), an extra value and a type code. accept and
 * onItemClick switch on that type and cast target and extra to the classes that branch expects.
 * onPicked ignores the type and always acts on a WorkTaskEditPop. Most branches validate the
 * popup's inputs, then write to the database, a callback, an adapter or the owning activity, and
 * close the popup only on success. A type paired with the wrong target or extra classes fails with
 * a ClassCastException when the callback fires, not when the listener is built.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarSelectionCallback;
import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.activity.CallbackDispatcher6;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DateSetHandler2;
import com.quasavik.mylibrary.activity.DeviceActivity;
import com.quasavik.mylibrary.activity.DeviceQuickActionConsumer;
import com.quasavik.mylibrary.activity.GoodsPricePkToolActivity;
import com.quasavik.mylibrary.activity.ImagePickResult;
import com.quasavik.mylibrary.activity.MarkdownTestActionHandler;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MarkdownTestListener;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.MultiTypeListAdapter;
import com.quasavik.mylibrary.activity.MultiActionCallback;
import com.quasavik.mylibrary.activity.PictureClearActivity;
import com.quasavik.mylibrary.activity.RefreshListener;
import com.quasavik.mylibrary.activity.SupplementEditActionHandler;
import com.quasavik.mylibrary.activity.TextTemplateEditActivity;
import com.quasavik.mylibrary.activity.TodoAddActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.TodoDayTempAddActivity;
import com.quasavik.mylibrary.activity.TravelTicketActivity;
import com.quasavik.mylibrary.activity.TravelTicketArgs;
import com.quasavik.mylibrary.bean.GoodsPriceCompareBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.bean.message.TodoDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;

import app.holder.BillWalletBinding;
import function.ObjectConsumer;
import kotlin.Unit;
import app.galraria.ProgressController;
import app.localdata.LocalDataUtils;
import model.TodoDayTempEvent;
import app.data3.AppDatabaseQueries;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * One object can be registered as an ObjectConsumer, a BaseQuickAdapter item click listener or an
 * OnPickedListener. Which behaviour runs depends on the method the caller invokes and on type.
 * accept never handles type 11, and onItemClick handles only 11 and its default.
 */
public final class PopActionListener3 implements ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener, OnPickedListener {
    /**
     * Fixed at construction. It picks the branch in accept and onItemClick, and each branch fixes
     * what target and extra must be.
     */
    public final int type;
    /**
     * Cast differently by each branch, so its runtime class has to match the type value given with
     * it.
     */
    public final Object target;
    /**
     * Branches 4, 11 and 25 check this for null before use. Every other branch dereferences it
     * directly.
     */
    public final Object extra;

    /**
     * The parameter order (target, extra, type) differs from the field declaration order.
     */
    public PopActionListener3(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object o) {
        // Both locals start fresh on each call. str is the fallback option text in case 22 when
        // the value field has no Editable. i is the loop index in case 22 and the separator search
        // in case 23.
        String str = "";
        int i = 0;
        // Any type not listed here, including 11 and 18, falls to the default branch, which treats
        // target as an OptionAdapter.
        switch (this.type) {
            case 0:
                ImportDatabasePop importDatabasePop = (ImportDatabasePop) this.target;
                RefreshCallback2 refreshCallback2 = (RefreshCallback2) this.extra;
                Unit kotlinUnit = (Unit) o;
                // The popup closes and the refresh callback runs only when the acknowledgement
                // switch is on. Otherwise a toast asks the user to tick it and the popup stays
                // open.
                if (importDatabasePop.okSwitch.isChecked()) {
                    importDatabasePop.dismiss(true);
                    refreshCallback2.execute();
                    return;
                }
                Toast.makeText(importDatabasePop.getContext(), "请先勾选「我已知晓」", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                GalraRiaLogInputPop galraRiaLogInputPop = (GalraRiaLogInputPop) this.target;
                androidx.media3.session.PopupPickCallback logEditArgs = (androidx.media3.session.PopupPickCallback) this.extra;
                Unit kotlinUnit2 = (Unit) o;
                // All three fields are trimmed before use. The name is required, while the note
                // and score text go to the controller as they are.
                String trimmedText = CommonHelper.getTrimmedText(galraRiaLogInputPop.nameInput);
                String trimmedText2 = CommonHelper.getTrimmedText(galraRiaLogInputPop.noteInput);
                String trimmedText3 = CommonHelper.getTrimmedText(galraRiaLogInputPop.scoreInput);
                // The controller and the score record come from the args object's fields. The
                // record is read only when the edit branch below runs.
                ProgressController progressController = (ProgressController) logEditArgs.b;
                ScoreRecordBean scoreRecordBean = (ScoreRecordBean) logEditArgs.d;
                Integer num = ProgressController.INVALID_SCORE;
                progressController.getClass();
                if (TextUtils.isEmpty(trimmedText)) {
                    AppDataUtils.showLongToast(progressController.getContext(), "请输入行为名称");
                    return;
                }
                // When parseScore returns ProgressController.INVALID_SCORE, the branch ends
                // without a toast or dismiss, so the popup stays open.
                Integer h2 = progressController.parseScore(trimmedText3);
                if (h2 != ProgressController.INVALID_SCORE) {
                    // Edit an existing log entry, or insert a new one
                    if (logEditArgs.c) {
                        int i2 = scoreRecordBean.id;
                        int intValue = h2;
                        int ruleId = progressController.ruleId;
                        // The row update and LocalDataUtils.refreshRuleScore share one
                        // transaction, so the rule's score is only committed together with the
                        // edited entry. If anything throws before setTransactionSuccessful,
                        // endTransaction rolls both back. The finally block also closes the
                        // helper.
                        SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(progressController.getContext());
                        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                        writableDatabase.beginTransaction();
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("action_name", trimmedText);
                            contentValues.put("score", Integer.valueOf(intValue));
                            contentValues.put("note", trimmedText2);
                            // Editing an entry also resets happened_at to the current time, so an
                            // edit moves the entry's timestamp.
                            contentValues.put("happened_at", AppUtils.now());
                            writableDatabase.update("life_rule_action_logs", contentValues, "id = ?", new String[]{String.valueOf(i2)});
                            LocalDataUtils.refreshRuleScore(writableDatabase, ruleId);
                            writableDatabase.setTransactionSuccessful();
                        } finally {
                            writableDatabase.endTransaction();
                            appDatabaseHelper.close();
                        }
                    } else {
                        // The new entry is stored under the controller's ruleId, with null in the
                        // fourth argument.
                        AppDatabaseQueries.insertGalraRiaActionLog(progressController.getContext(), progressController.ruleId, null, trimmedText, h2, trimmedText2);
                    }
                    // The controller reloads after either write path, so its view reflects the
                    // stored data before the popup closes.
                    progressController.reload();
                    galraRiaLogInputPop.dismiss(true);
                    return;
                }
                return;
            case 2:
                GalraRiaTemplateInputPop galraRiaTemplateInputPop = (GalraRiaTemplateInputPop) this.target;
                SimpleCallback simpleCallback = (SimpleCallback) this.extra;
                Unit kotlinUnit3 = (Unit) o;
                int i4 = GalraRiaTemplateInputPop.DEFAULT_VALUE;
                galraRiaTemplateInputPop.getClass();
                // The callback runs before dismissal, so it can still read the popup's state.
                simpleCallback.execute();
                galraRiaTemplateInputPop.dismiss(true);
                return;
            case 3:
                GalraRiaTemplateInputPop galraRiaTemplateInputPop2 = (GalraRiaTemplateInputPop) this.target;
                TripleStringFlagCheck tripleStringFlagCheck = (TripleStringFlagCheck) this.extra;
                Unit kotlinUnit4 = (Unit) o;
                // The validator receives the trimmed name, note and score text plus the active
                // switch state. The popup closes only when it returns true, otherwise it stays
                // open for correction.
                if (tripleStringFlagCheck.validate(CommonHelper.getTrimmedText(galraRiaTemplateInputPop2.nameInput), CommonHelper.getTrimmedText(galraRiaTemplateInputPop2.noteInput), CommonHelper.getTrimmedText(galraRiaTemplateInputPop2.scoreInput), galraRiaTemplateInputPop2.activeSwitch.isChecked())) {
                    galraRiaTemplateInputPop2.dismiss(true);
                    return;
                }
                return;
            case 4:
                MarkdownCategoryFilterPop markdownCategoryFilterPop = (MarkdownCategoryFilterPop) this.target;
                MultiActionCallback multiActionCallback = (MultiActionCallback) this.extra;
                Unit kotlinUnit5 = (Unit) o;
                int i5 = MarkdownCategoryFilterPop.DEFAULT_VALUE;
                // With a callback present, a text-input popup for adding a category opens over the
                // markdown activity. Gravity 17 is Gravity.CENTER. The filter popup is dismissed
                // whether or not a callback was given.
                if (multiActionCallback != null) {
                    markdownCategoryFilterPop.getClass();
                    MarkdownTestListener markdownTestListener = (MarkdownTestListener) multiActionCallback.target;
                    MarkdownTestActivity markdownTestActivity = markdownTestListener.activity;
                    int i6 = MarkdownTestActivity.ZERO;
                    markdownTestActivity.getClass();
                    GetTextPop getTextPop = new GetTextPop(markdownTestActivity, "添加分类");
                    getTextPop.setOkListener(new MarkdownTestActionHandler(markdownTestActivity));
                    getTextPop.setPopupGravity(17);
                    getTextPop.showPopupWindow();
                }
                markdownCategoryFilterPop.dismiss(true);
                return;
            case 5:
                MedRecordEditPop medRecordEditPop = (MedRecordEditPop) this.target;
                TextView textView = (TextView) this.extra;
                Unit kotlinUnit6 = (Unit) o;
                // First tap arms the delete button, second tap deletes
                if (medRecordEditPop.enabled) {
                    medRecordEditPop.enabled = false;
                    textView.setTextColor(medRecordEditPop.getContext().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    textView.setText("确定删除");
                    return;
                }
                // This point is reached only on a tap after enabled was cleared. A null
                // deleteListener just closes the popup.
                Runnable runnable = medRecordEditPop.deleteListener;
                if (runnable != null) {
                    runnable.run();
                }
                medRecordEditPop.dismiss();
                return;
            case 6:
                MultiTypeListAdapter multiTypeListAdapter = (MultiTypeListAdapter) this.target;
                PopViewHolder popViewHolder = (PopViewHolder) this.extra;
                Unit kotlinUnit7 = (Unit) o;
                multiTypeListAdapter.getClass();
                // Tapping the row whose text equals the current title clears the title. Any other
                // row makes its text the title. Example: items A and B with title A; tapping A
                // gives an empty title, then tapping B gives B. notifyDataSetChanged redraws every
                // row so the highlight follows.
                int adapterPosition = popViewHolder.getAdapterPosition();
                List list = multiTypeListAdapter.items;
                if (((String) list.get(adapterPosition)).equals(((MoveToTodoPop) multiTypeListAdapter.source).title)) {
                    ((MoveToTodoPop) multiTypeListAdapter.source).title = "";
                } else {
                    ((MoveToTodoPop) multiTypeListAdapter.source).title = (String) list.get(adapterPosition);
                }
                multiTypeListAdapter.notifyDataSetChanged();
                return;
            case 7:
                // The tapped row index selects an entry of the int array held by the adapter, and
                // that value becomes the popup's position. Example: with the array {3, 5}, tapping
                // row 1 sets position to 5.
                ModeAdapter modeAdapter = (ModeAdapter) this.target;
                PopItemViewHolder popItemViewHolder = (PopItemViewHolder) this.extra;
                Unit kotlinUnit8 = (Unit) o;
                ((MoveToTodoPop) modeAdapter.popup).position = ((int[]) modeAdapter.extra)[popItemViewHolder.getAdapterPosition()];
                modeAdapter.notifyDataSetChanged();
                return;
            case 8:
                NotificationAddPop notificationAddPop = (NotificationAddPop) this.target;
                ResultCallback2 resultCallback2 = (ResultCallback2) this.extra;
                Unit kotlinUnit9 = (Unit) o;
                // The content field is checked first, then the minutes field. Focus moves to
                // whichever is empty and the popup stays open.
                String obj = notificationAddPop.contentInput.getText().toString();
                if (TextUtils.isEmpty(obj)) {
                    notificationAddPop.contentInput.requestFocus();
                    return;
                }
                String obj2 = notificationAddPop.minuteInput.getText().toString();
                if (TextUtils.isEmpty(obj2)) {
                    notificationAddPop.minuteInput.requestFocus();
                    return;
                }
                // Non-numeric or out-of-range text throws NumberFormatException and gets a toast.
                // Zero and negatives are refused separately. Example: "15" passes 15 and the
                // content to onResult. The callback and dismiss run inside the try, so an
                // exception from them is reported as a bad minute count too.
                try {
                    int parseInt = Integer.parseInt(obj2);
                    if (parseInt <= 0) {
                        notificationAddPop.minuteInput.requestFocus();
                        AppDataUtils.showLongToast(notificationAddPop.getContext(), "分钟数必须大于0");
                        return;
                    }
                    resultCallback2.onResult(parseInt, obj);
                    notificationAddPop.dismiss(true);
                    return;
                } catch (Exception e) {
                    notificationAddPop.minuteInput.requestFocus();
                    AppDataUtils.showLongToast(notificationAddPop.getContext(), "请输入正确的分钟数");
                    return;
                }
            case 9:
                OkOrCancelAndCheckPop okOrCancelAndCheckPop = (OkOrCancelAndCheckPop) this.target;
                CallbackDispatcher6 callbackDispatcher6 = (CallbackDispatcher6) this.extra;
                Unit kotlinUnit10 = (Unit) o;
                boolean checked = okOrCancelAndCheckPop.checked;
                callbackDispatcher6.getClass();
                final TodoDayTempAddActivity todoDayTempAddActivity = (TodoDayTempAddActivity) callbackDispatcher6.target;
                SQLiteOpenHelper appDatabaseHelper2 = new AppDatabaseHelper(todoDayTempAddActivity.getApplicationContext());
                SQLiteDatabase writableDatabase2 = appDatabaseHelper2.getWritableDatabase();
                String w = AppUtils.todayDate();
                if (checked) {
                    writableDatabase2.delete("todo_day", "create_time > ? AND name = ?", new String[]{w, todoDayTempAddActivity.bean.getName()});
                }
                writableDatabase2.delete("todo_day_temp", "id = ?", new String[]{todoDayTempAddActivity.bean.getId()});
                appDatabaseHelper2.close();
                org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayTempEvent());
                if (checked) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayYearEventBean(w));
                }
                todoDayTempAddActivity.finish();
                okOrCancelAndCheckPop.dismiss(true);
                return;
            case 10:
                OkOrCancelPop okOrCancelPop = (OkOrCancelPop) this.target;
                Resettable resettable = (Resettable) this.extra;
                Unit kotlinUnit11 = (Unit) o;
                int i7 = OkOrCancelPop.DEFAULT_VALUE;
                okOrCancelPop.getClass();
                // The reset callback runs before the popup closes.
                resettable.execute();
                okOrCancelPop.dismiss(true);
                return;
            case 12:
                PictureClearToNotePop pictureClearToNotePop = (PictureClearToNotePop) this.target;
                TextView textView2 = (TextView) this.extra;
                Unit kotlinUnit12 = (Unit) o;
                int i8 = PictureClearToNotePop.DEFAULT_ZERO;
                pictureClearToNotePop.getClass();
                // dateText is split on '-' into year, month and day. One is subtracted from the
                // month because Calendar months start at zero. Text without exactly three parts,
                // or with a non-numeric part, leaves the picker on the current date.
                Calendar instance = Calendar.getInstance();
                String[] split = pictureClearToNotePop.dateText.split("-");
                if (split.length == 3) {
                    try {
                        instance.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                    } catch (NumberFormatException unused) {
                    }
                }
                // The picker opens on the parsed or current date. The chosen date goes to
                // DateSetHandler2, built with the popup, the text view and the value 6.
                new DatePickerDialog(pictureClearToNotePop.getContext(), new DateSetHandler2(pictureClearToNotePop, textView2, 6), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 13:
                MultiTypeListAdapter multiTypeListAdapter2 = (MultiTypeListAdapter) this.target;
                PopViewHolder2 popViewHolder2 = (PopViewHolder2) this.extra;
                Unit kotlinUnit13 = (Unit) o;
                multiTypeListAdapter2.getClass();
                // Same toggle as case 6, applied to the popup's tagText: tapping the selected tag
                // clears it, and tapping another selects it.
                int adapterPosition2 = popViewHolder2.getAdapterPosition();
                List list2 = multiTypeListAdapter2.items;
                if (((String) list2.get(adapterPosition2)).equals(((PictureClearToNotePop) multiTypeListAdapter2.source).tagText)) {
                    ((PictureClearToNotePop) multiTypeListAdapter2.source).tagText = "";
                } else {
                    ((PictureClearToNotePop) multiTypeListAdapter2.source).tagText = (String) list2.get(adapterPosition2);
                }
                multiTypeListAdapter2.notifyDataSetChanged();
                return;
            case 14:
                ModeAdapter modeAdapter2 = (ModeAdapter) this.target;
                PopItemViewHolder2 popItemViewHolder2 = (PopItemViewHolder2) this.extra;
                Unit kotlinUnit14 = (Unit) o;
                PictureClearToNotePop pictureClearToNotePop2 = (PictureClearToNotePop) modeAdapter2.popup;
                // The popup's mode is looked up from the adapter's int array by tapped row.
                // refreshSections runs after the adapter redraw so the sections follow the new
                // mode.
                pictureClearToNotePop2.mode = ((int[]) modeAdapter2.extra)[popItemViewHolder2.getAdapterPosition()];
                modeAdapter2.notifyDataSetChanged();
                pictureClearToNotePop2.refreshSections();
                return;
            case 15:
                PointAddPop pointAddPop = (PointAddPop) this.target;
                IntStringCallback intStringCallback = (IntStringCallback) this.extra;
                Unit kotlinUnit15 = (Unit) o;
                // The content is taken untrimmed, so text made only of spaces counts as filled in.
                // An empty field keeps the popup open with focus on it.
                String pointContent = pointAddPop.contentInput.getText().toString();
                if (TextUtils.isEmpty(pointContent)) {
                    pointAddPop.contentInput.requestFocus();
                    return;
                } else {
                    intStringCallback.onItemSelected(pointAddPop.selectedScore, pointContent);
                    pointAddPop.dismiss(true);
                    return;
                }
            case 16:
                PreferenceAddPop preferenceAddPop = (PreferenceAddPop) this.target;
                TripleResultCallback tripleResultCallback = (TripleResultCallback) this.extra;
                Unit kotlinUnit16 = (Unit) o;
                // Same rule as case 15. The callback also gets the popup's scoreLevel and
                // selectedFeeling.
                String preferenceContent = preferenceAddPop.contentInput.getText().toString();
                if (TextUtils.isEmpty(preferenceContent)) {
                    preferenceAddPop.contentInput.requestFocus();
                    return;
                } else {
                    tripleResultCallback.onResultWithExtra(preferenceAddPop.scoreLevel, preferenceContent, preferenceAddPop.selectedFeeling);
                    preferenceAddPop.dismiss(true);
                    return;
                }
            case 17:
                PricePkToolPop pricePkToolPop = (PricePkToolPop) this.target;
                CallbackDispatcher4 callbackDispatcher4 = (CallbackDispatcher4) this.extra;
                Unit kotlinUnit17 = (Unit) o;
                // The unit count is read from firstPriceInput and the price from secondPriceInput,
                // despite the local names. The unit must parse as an int, so "1.5" is refused,
                // while the price may be decimal. Each failure shows a toast and focuses its own
                // field.
                EditText priceInput = pricePkToolPop.secondPriceInput;
                EditText unitInput = pricePkToolPop.firstPriceInput;
                int unitValue;
                try {
                    unitValue = Integer.parseInt(unitInput.getText().toString());
                } catch (Exception e2) {
                    AppDataUtils.showLongToast(pricePkToolPop.getContext(), "请输入正确的单位值");
                    unitInput.requestFocus();
                    return;
                }
                double priceValue;
                try {
                    priceValue = Double.parseDouble(priceInput.getText().toString());
                } catch (Exception e3) {
                    AppDataUtils.showLongToast(pricePkToolPop.getContext(), "请输入正确的价格");
                    priceInput.requestFocus();
                    return;
                }
                callbackDispatcher4.getClass();
                NumberFormat decimalFormat = new DecimalFormat("0.######");
                GoodsPricePkToolActivity goodsPricePkToolActivity = (GoodsPricePkToolActivity) callbackDispatcher4.target;
                // Flags whether the new entry becomes the highest or lowest unit price so far
                boolean isHighest;
                boolean isLowest;
                // Unit price is compared with the activity's running maxPrice and minPrice only
                // when both price and unit are positive. Otherwise the new entry is marked neither
                // highest nor lowest and the bounds stay unchanged.
                if (priceValue > 0.0d && unitValue > 0) {
                    double unitPrice = priceValue / unitValue;
                    if (unitPrice > goodsPricePkToolActivity.maxPrice) {
                        goodsPricePkToolActivity.maxPrice = unitPrice;
                        isHighest = true;
                    } else {
                        isHighest = false;
                    }
                    if (unitPrice < goodsPricePkToolActivity.minPrice) {
                        goodsPricePkToolActivity.minPrice = unitPrice;
                        isLowest = true;
                    } else {
                        isLowest = false;
                    }
                } else {
                    isHighest = false;
                    isLowest = false;
                }
                // A new highest unit price clears isRed on every earlier entry, and a new lowest
                // clears isGreen. The new entry then carries the flags. Example: maxPrice 2.0,
                // price 9 for 3 units gives 3.0, so all earlier rows lose red. The adapter is
                // notified at each item's index in items, which assumes items and the adapter data
                // stay in the same order.
                if (isHighest || isLowest) {
                    ArrayList priceList = goodsPricePkToolActivity.items;
                    for (GoodsPriceCompareBean item : (ArrayList<GoodsPriceCompareBean>) priceList) {
                        if (isHighest) {
                            item.isRed = false;
                            goodsPricePkToolActivity.adapter.notifyItemChanged(priceList.indexOf(item));
                        }
                        if (isLowest) {
                            item.isGreen = false;
                            goodsPricePkToolActivity.adapter.notifyItemChanged(priceList.indexOf(item));
                        }
                    }
                }
                // Two texts are built: units per price and price per unit. DecimalFormat
                // "0.######" keeps up to six decimals and drops trailing zeros. Example: price 9,
                // unit 3 gives "0.333333" and "3". These are double divisions, so a zero price or
                // unit does not throw.
                double unitCount = unitValue;
                String perPriceText = decimalFormat.format(unitCount / priceValue);
                String unitPriceText = decimalFormat.format(priceValue / unitCount);
                GoodsPriceCompareBean goodsPriceCompareBean = new GoodsPriceCompareBean("", perPriceText, unitPriceText, isHighest, isLowest);
                // The bean is added to both the adapter and the activity's items list. Keeping
                // both in step preserves the index matching used in the flag-clearing loop above.
                goodsPricePkToolActivity.adapter.addData(goodsPriceCompareBean);
                goodsPricePkToolActivity.items.add(goodsPriceCompareBean);
                pricePkToolPop.dismiss(true);
                return;
            case 19:
                SearchUrlSettingPop searchUrlSettingPop = (SearchUrlSettingPop) this.target;
                EditText editText = (EditText) this.extra;
                Unit kotlinUnit18 = (Unit) o;
                int i9 = SearchUrlSettingPop.DEFAULT_VALUE;
                searchUrlSettingPop.getClass();
                // The trimmed text is saved under "searchBrowserUrl" even when empty. An empty
                // value is reported as restoring the default search engine.
                String trim = editText.getText().toString().trim();
                Activity activity = searchUrlSettingPop.getContext();
                int[] iArr = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(activity).putString("searchBrowserUrl", trim);
                Activity activity2 = searchUrlSettingPop.getContext();
                AppDataUtils.showLongToast(activity2, TextUtils.isEmpty(trim) ? "已恢复默认 Bing" : "已保存");
                searchUrlSettingPop.dismiss(true);
                return;
            case 20:
                SupplementNutrientInputPop supplementNutrientInputPop = (SupplementNutrientInputPop) this.target;
                SupplementEditActionHandler supplementEditActionHandler = (SupplementEditActionHandler) this.extra;
                Unit kotlinUnit19 = (Unit) o;
                // Name and unit are required, with a toast for each. A value that does not parse
                // as a double ends the branch silently, leaving the popup open.
                String trimmedText4 = CommonHelper.getTrimmedText(supplementNutrientInputPop.nameInput);
                String trimmedText5 = CommonHelper.getTrimmedText(supplementNutrientInputPop.valueInput);
                String trimmedText6 = CommonHelper.getTrimmedText(supplementNutrientInputPop.unitInput);
                if (TextUtils.isEmpty(trimmedText4)) {
                    AppDataUtils.showLongToast(supplementNutrientInputPop.getContext(), "请输入名称");
                    return;
                } else if (TextUtils.isEmpty(trimmedText6)) {
                    AppDataUtils.showLongToast(supplementNutrientInputPop.getContext(), "请输入单位");
                    return;
                } else {
                    double parseDouble;
                    try {
                        parseDouble = Double.parseDouble(trimmedText5);
                    } catch (NumberFormatException unused2) {
                        return;
                    }
                    // The handler's action field is the row to edit. Editing updates that bean in
                    // place and refreshes only its row, while the append path adds a new bean at
                    // the end.
                    MultiTypeItemAdapter multiTypeItemAdapter = supplementEditActionHandler.activity.nutrientAdapter;
                    int rowIndex = supplementEditActionHandler.action;
                    // A non-negative index edits that row, otherwise a new row is added
                    if (rowIndex >= 0) {
                        SupplementNutrientBean supplementNutrientBean = (SupplementNutrientBean) multiTypeItemAdapter.getData().get(rowIndex);
                        supplementNutrientBean.setNutrientName(trimmedText4);
                        supplementNutrientBean.setAmount(parseDouble);
                        supplementNutrientBean.setUnit(trimmedText6);
                        multiTypeItemAdapter.notifyItemChanged(rowIndex);
                    } else {
                        SupplementNutrientBean supplementNutrientBean2 = new SupplementNutrientBean();
                        supplementNutrientBean2.setNutrientName(trimmedText4);
                        supplementNutrientBean2.setAmount(parseDouble);
                        supplementNutrientBean2.setUnit(trimmedText6);
                        multiTypeItemAdapter.addData(supplementNutrientBean2);
                    }
                    supplementNutrientInputPop.dismiss(true);
                    return;
                }
            case 21:
                SupplementRequirementImportPop supplementRequirementImportPop = (SupplementRequirementImportPop) this.target;
                ImageView imageView = (ImageView) this.extra;
                Unit kotlinUnit20 = (Unit) o;
                // Each tap flips keepOriginal, and the icon shows the new state.
                boolean z2 = !supplementRequirementImportPop.keepOriginal;
                supplementRequirementImportPop.keepOriginal = z2;
                imageView.setImageResource(z2 ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                return;
            case 22:
                TextTemplateFieldEditPop textTemplateFieldEditPop = (TextTemplateFieldEditPop) this.target;
                androidx.media3.session.TextTemplateFieldEditArgs fieldEditArgs = (androidx.media3.session.TextTemplateFieldEditArgs) this.extra;
                Unit kotlinUnit21 = (Unit) o;
                // The value text falls back to the empty str when the field has no Editable.
                String trimmedText7 = CommonHelper.getTrimmedText(textTemplateFieldEditPop.nameInput);
                String category = textTemplateFieldEditPop.category;
                Editable text = textTemplateFieldEditPop.valueInput.getText();
                if (text != null) {
                    str = text.toString().trim();
                }
                // Non-input fields take a comma separated option list; normalize it
                if (!"input".equals(category)) {
                    // Full-width commas become ASCII commas, pieces are trimmed and empty pieces
                    // dropped. Example: " a，b, ,c " becomes "a,b,c".
                    String[] split2 = str.replace("，", ",").split(",");
                    StringBuilder sb = new StringBuilder();
                    int length = split2.length;
                    while (i < length) {
                        String trim2 = split2[i].trim();
                        if (!TextUtils.isEmpty(trim2)) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(trim2);
                        }
                        i++;
                    }
                    str = sb.toString();
                }
                // Validation runs after normalizing, so option text made only of commas and spaces
                // counts as empty for non-input categories. Input fields may have an empty value.
                if (TextUtils.isEmpty(trimmedText7)) {
                    AppDataUtils.showLongToast(textTemplateFieldEditPop.getContext(), "请输入字段名称");
                    return;
                } else if (!"input".equals(textTemplateFieldEditPop.category) && TextUtils.isEmpty(str)) {
                    AppDataUtils.showLongToast(textTemplateFieldEditPop.getContext(), "请输入选项");
                    return;
                } else {
                    TextTemplateFieldBean textTemplateFieldBean = new TextTemplateFieldBean(trimmedText7, textTemplateFieldEditPop.category, str);
                    // fieldEditArgs.b chooses between replacing the adapter entry at index
                    // fieldEditArgs.c through setData and appending the new field.
                    TextTemplateEditActivity textTemplateEditActivity = (TextTemplateEditActivity) fieldEditArgs.a;
                    if (fieldEditArgs.b) {
                        textTemplateEditActivity.adapter.setData(fieldEditArgs.c, textTemplateFieldBean);
                    } else {
                        textTemplateEditActivity.adapter.addData(textTemplateFieldBean);
                    }
                    textTemplateFieldEditPop.dismiss(true);
                    return;
                }
            case 23:
                TodoDayOrganizePop todoDayOrganizePop = (TodoDayOrganizePop) this.target;
                int[] iArr2 = (int[]) this.extra;
                Unit kotlinUnit22 = (Unit) o;
                // With no callback set, or a fragment that is detached or has no activity, the
                // branch just closes the popup. The organize mode is the first entry of the int
                // array in extra.
                RefreshListener refreshListener = todoDayOrganizePop.callback;
                if (refreshListener != null) {
                    int i11 = iArr2[0];
                    int i12 = TodoDayActivity.ZERO;
                    TodoDayFragment todoDayFragment = refreshListener.fragment;
                    if (todoDayFragment.getActivity() != null && todoDayFragment.isAdded()) {
                        ArrayList arrayList = new ArrayList();
                        for (TodoDayBean todoDayBean : TodoDayFragment.copyBeans(todoDayFragment.adapter.getData())) {
                            if (!todoDayBean.isLine()) {
                                arrayList.add(todoDayBean);
                            }
                        }
                        if (arrayList.isEmpty()) {
                            AppDataUtils.showLongToast(todoDayFragment.getContext(), "暂无日待办");
                        } else {
                            // Group by priority and status, then rebuild the order per organize mode
                            ArrayList arrayList2 = new ArrayList();
                            ArrayList arrayList3 = new ArrayList();
                            ArrayList arrayList4 = new ArrayList();
                            ArrayList arrayList5 = new ArrayList();
                            ArrayList arrayList6 = new ArrayList();
                            ArrayList arrayList7 = new ArrayList();
                            // Buckets: arrayList2 holds normal open items, arrayList3 normal done
                            // items, arrayList4 priority open items and arrayList5 priority done
                            // items. Priority 1 and status 1 mark priority and done. arrayList6
                            // and arrayList7 record each item's id and priority in the original
                            // order, for the change check below.
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                TodoDayBean todoDayBean2 = (TodoDayBean) it.next();
                                arrayList6.add(todoDayBean2.getId());
                                arrayList7.add(Integer.valueOf(todoDayBean2.getPriority()));
                                if (todoDayBean2.getPriority() == 1) {
                                    if (todoDayBean2.getStatus() == 1) {
                                        arrayList5.add(todoDayBean2);
                                    } else {
                                        arrayList4.add(todoDayBean2);
                                    }
                                } else if (todoDayBean2.getStatus() == 1) {
                                    arrayList3.add(todoDayBean2);
                                } else {
                                    arrayList2.add(todoDayBean2);
                                }
                            }
                            ArrayList arrayList8 = new ArrayList();
                            // Mode 2 puts open items before done items and then rewrites priority
                            // so every open item is normal and every done item is priority. The
                            // separator inserted later therefore sits between open and done.
                            // Example: a priority open item P and a normal done item N end as
                            // P(0), N(1).
                            if (i11 == 2) {
                                arrayList8.addAll(arrayList2);
                                arrayList8.addAll(arrayList4);
                                arrayList8.addAll(arrayList3);
                                arrayList8.addAll(arrayList5);
                                Iterator it2 = arrayList4.iterator();
                                while (it2.hasNext()) {
                                    ((TodoDayBean) it2.next()).setPriority(0);
                                }
                                Iterator it3 = arrayList3.iterator();
                                while (it3.hasNext()) {
                                    ((TodoDayBean) it3.next()).setPriority(1);
                                }
                            } else if (i11 == 1) {
                                arrayList8.addAll(arrayList2);
                                arrayList8.addAll(arrayList4);
                                arrayList8.addAll(arrayList3);
                                arrayList8.addAll(arrayList5);
                                Iterator it4 = arrayList3.iterator();
                                while (it4.hasNext()) {
                                    ((TodoDayBean) it4.next()).setPriority(1);
                                }
                            } else {
                                arrayList8.addAll(arrayList2);
                                arrayList8.addAll(arrayList3);
                                arrayList8.addAll(arrayList4);
                                arrayList8.addAll(arrayList5);
                            }
                            // The new order is compared slot by slot with the recorded ids and
                            // priorities. The first difference saves the whole list. If nothing
                            // differs, a toast says no organizing is needed and the loop breaks to
                            // the final dismiss.
                            int i13 = 0;
                            while (true) {
                                if (i13 < arrayList8.size()) {
                                    if (!((TodoDayBean) arrayList8.get(i13)).getId().equals(arrayList6.get(i13)) || ((TodoDayBean) arrayList8.get(i13)).getPriority() != ((Integer) arrayList7.get(i13)).intValue()) {
                                        // Positions are rewritten 0..n-1 before the separator is
                                        // inserted, so the separator itself gets no position from
                                        // this loop.
                                        for (int i14 = 0; i14 < arrayList8.size(); i14++) {
                                            ((TodoDayBean) arrayList8.get(i14)).setPosition(i14);
                                        }
                                        // The separator line goes before the first priority item
                                        int size = arrayList8.size();
                                        // i is still 0 here because this call did not run case 22.
                                        // If no item has priority 1, size stays at the list length
                                        // and the separator goes at the end.
                                        while (i < arrayList8.size()) {
                                            if (((TodoDayBean) arrayList8.get(i)).getPriority() == 1) {
                                                size = i;
                                                break;
                                            }
                                            i++;
                                        }
                                        arrayList8.add(size, new TodoDayBean(true));
                                        // On a save the branch returns straight after its own
                                        // dismiss, skipping the shared dismiss below.
                                        todoDayFragment.saveAndRefresh(arrayList8, "整理成功", true, null);
                                        todoDayOrganizePop.dismiss();
                                        return;
                                    }
                                    i13++;
                                } else {
                                    AppDataUtils.showLongToast(todoDayFragment.getContext(), "无需整理");
                                    break;
                                }
                            }
                        }
                    }
                }
                todoDayOrganizePop.dismiss();
                return;
            case 24:
                BasePopupWindow basePopupWindow = (TodoDetailPop) this.target;
                TodoBean todoBean = (TodoBean) this.extra;
                Unit kotlinUnit23 = (Unit) o;
                int i15 = TodoDetailPop.DEFAULT_VALUE;
                basePopupWindow.dismiss(true);
                Activity activity3 = basePopupWindow.getContext();
                List list3 = TodoAddActivity.statusList;
                Intent intent = new Intent(activity3, TodoAddActivity.class);
                intent.putExtra("bean", todoBean);
                activity3.startActivity(intent);
                return;
            case 25:
                TravelTicketKvInputPop travelTicketKvInputPop = (TravelTicketKvInputPop) this.target;
                TravelTicketArgs travelTicketArgs = (TravelTicketArgs) this.extra;
                Unit kotlinUnit24 = (Unit) o;
                // First tap arms the delete button, second tap removes the entry
                if (!travelTicketKvInputPop.modified) {
                    travelTicketKvInputPop.modified = true;
                    int color = travelTicketKvInputPop.getContext().getColor(R.color.color_red);
                    TextView textView3 = travelTicketKvInputPop.deleteView;
                    textView3.setBackgroundColor(color);
                    textView3.setTextColor(Color.WHITE);
                    return;
                } else if (travelTicketArgs != null) {
                    TravelTicketActivity travelTicketActivity = travelTicketArgs.activity;
                    // The values array is removed by reference, because arrays use identity
                    // equality. The adapter then gets a new copy of the extras list rather than
                    // the list itself.
                    travelTicketActivity.ticket.extras.remove(travelTicketArgs.values);
                    travelTicketActivity.extraAdapter.setNewInstance(new ArrayList<>(travelTicketActivity.ticket.extras));
                    travelTicketKvInputPop.dismiss(true);
                    return;
                } else {
                    return;
                }
            case 26:
                TravelTicketKvInputPop travelTicketKvInputPop2 = (TravelTicketKvInputPop) this.target;
                TravelTicketArgs travelTicketArgs2 = (TravelTicketArgs) this.extra;
                Unit kotlinUnit25 = (Unit) o;
                // The key is required, but the value may be empty.
                String trimmedText8 = CommonHelper.getTrimmedText(travelTicketKvInputPop2.keyInput);
                String trimmedText9 = CommonHelper.getTrimmedText(travelTicketKvInputPop2.valueInput);
                if (TextUtils.isEmpty(trimmedText8)) {
                    AppDataUtils.showLongToast(travelTicketKvInputPop2.getContext(), "请输入名称");
                    return;
                }
                TravelTicketActivity travelTicketActivity2 = travelTicketArgs2.activity;
                String[] values = travelTicketArgs2.values;
                // Null values means a new pair is appended. Otherwise the existing array is
                // overwritten in place, which updates the entry already held in ticket.extras
                // without searching for it.
                if (values == null) {
                    travelTicketActivity2.ticket.extras.add(new String[]{trimmedText8, trimmedText9});
                } else {
                    int i16 = TravelTicketActivity.DEFAULT_INDEX;
                    travelTicketActivity2.getClass();
                    values[0] = trimmedText8;
                    values[1] = trimmedText9;
                }
                // The adapter always receives a fresh copy, so later changes to ticket.extras
                // reach it only through another setNewInstance.
                travelTicketActivity2.extraAdapter.setNewInstance(new ArrayList<>(travelTicketActivity2.ticket.extras));
                travelTicketKvInputPop2.dismiss(true);
                return;
            case 27:
                UpdatePop updatePop = (UpdatePop) this.target;
                String str3 = (String) this.extra;
                Unit kotlinUnit26 = (Unit) o;
                int i17 = UpdatePop.DEFAULT;
                updatePop.getClass();
                // Any earlier file with the same name in the app's external Downloads directory is
                // deleted before the new download is enqueued.
                File file = new File(updatePop.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "mylibrary.apk");
                if (file.exists()) {
                    file.delete();
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(str3));
                // Visibility 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so
                // the notification shows during the download and after it completes.
                request.setNotificationVisibility(1);
                request.setDestinationInExternalFilesDir(updatePop.getContext(), Environment.DIRECTORY_DOWNLOADS, "mylibrary.apk");
                updatePop.downloadManager = (DownloadManager) updatePop.getContext().getSystemService("download");
                // The enqueue id is stored on the popup next to the receiver built for it, so
                // completion broadcasts can be matched to this download.
                updatePop.downloadId = updatePop.downloadManager.enqueue(request);
                updatePop.receiver = new androidx.appcompat.app.VolumeOrDownloadReceiver(updatePop, 8);
                // The third argument 2 is the Context.RECEIVER_EXPORTED flag, and the receiver
                // listens for DOWNLOAD_COMPLETE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    updatePop.getContext().registerReceiver(updatePop.receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), 2);
                } else {
                    updatePop.getContext().registerReceiver(updatePop.receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), 2);
                }
                // This shows the bar; GONE below hides the control row.
                updatePop.progressBar.setVisibility(View.VISIBLE);
                // The Handler binds to the looper of the calling thread. The runner is kept in
                // progressTask and posted at once.
                updatePop.handler = new Handler();
                PopUpdateRunner popUpdateRunner = new PopUpdateRunner(updatePop, 3);
                updatePop.progressTask = popUpdateRunner;
                updatePop.handler.post(popUpdateRunner);
                updatePop.findViewById(R.id.ll_control).setVisibility(View.GONE);
                return;
            default:
                // Taps are ignored when no selection listener is set, or when the holder reports
                // position -1 (RecyclerView.NO_POSITION) because it is no longer bound. Otherwise
                // the listener gets the position and that row's string.
                OptionAdapter optionAdapter = (OptionAdapter) this.target;
                BaseViewHolder baseViewHolder = (BaseViewHolder) this.extra;
                Unit kotlinUnit27 = (Unit) o;
                if (optionAdapter.selectionListener != null) {
                    int adapterPosition3 = baseViewHolder.getAdapterPosition();
                    if (adapterPosition3 != -1) {
                        optionAdapter.selectionListener.onPicked(adapterPosition3, (String) optionAdapter.getData().get(adapterPosition3));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPicked(int i, String str) {
        WorkTaskEditPop workTaskEditPop = (WorkTaskEditPop) this.target;
        List list = (List) this.extra;
        workTaskEditPop.parentId = i == 0 ? "" : ((WorkTaskBean) list.get(i - 1)).getId();
        workTaskEditPop.updateParentView();
        workTaskEditPop.hideOptions();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        switch (this.type) {
            case 11:
                PictureClearSelectedPop pictureClearSelectedPop = (PictureClearSelectedPop) this.target;
                CalendarSelectionCallback calendarSelectionCallback = (CalendarSelectionCallback) this.extra;
                // Tapping an image in the selected popup unselects it in the activity. The popup's
                // list is then refilled from a copy of the remaining selections, and its title
                // shows the new count. The activity's selectedPop is dismissed once the count
                // reaches zero.
                ImagePickResult imagePickResult = (ImagePickResult) pictureClearSelectedPop.adapter.getData().get(i);
                if (imagePickResult != null && calendarSelectionCallback != null) {
                    int i2 = PictureClearActivity.DEFAULT_VALUE;
                    PictureClearActivity pictureClearActivity = calendarSelectionCallback.activity;
                    pictureClearActivity.setPictureSelected(imagePickResult, false);
                    pictureClearActivity.updateSelectedView(false);
                    PictureClearSelectedPop selectedPop = pictureClearActivity.selectedPop;
                    if (selectedPop != null) {
                        ArrayList selectedPictures = pictureClearActivity.getSelectedPictures();
                        int selectedCount = pictureClearActivity.selectedCount;
                        ArrayList arrayList = new ArrayList<>(selectedPictures);
                        selectedPop.adapter.setList(arrayList);
                        String title = "已选中删除 " + selectedCount;
                        selectedPop.titleView.setText(title);
                    }
                    if (pictureClearActivity.selectedCount <= 0) {
                        pictureClearActivity.selectedPop.dismiss(true);
                    }
                }
                return;
            default:
                QuickActionSelectPop quickActionSelectPop = (QuickActionSelectPop) this.target;
                List list = (List) this.extra;
                // The chosen action's id is stored in deviceIds at the consumer's position, and
                // its name goes on the matching label. Position indexes both deviceIds and the
                // six-label array, so it is expected to be in 0..5. saveDeviceData then persists
                // the ids. The popup closes even when no consumer is set.
                DeviceQuickActionConsumer deviceQuickActionConsumer = quickActionSelectPop.selectConsumer;
                if (deviceQuickActionConsumer != null) {
                    QuickActionBean quickActionBean = (QuickActionBean) list.get(i);
                    DeviceActivity deviceActivity = deviceQuickActionConsumer.deviceActivity;
                    deviceActivity.deviceIds.set(deviceQuickActionConsumer.position, quickActionBean.getId());
                    TextView[] textViews = new TextView[6];
                    BillWalletBinding binding = deviceActivity.binding;
                    textViews[0] = binding.tvWhite;
                    textViews[1] = binding.tvRed;
                    textViews[2] = binding.tvBlue;
                    textViews[3] = binding.tvOrange;
                    textViews[4] = binding.tvGreen;
                    textViews[5] = binding.tvYellow;
                    textViews[deviceQuickActionConsumer.position].setText(quickActionBean.getName());
                    deviceActivity.saveDeviceData();
                }
                quickActionSelectPop.dismiss(true);
                return;
        }
    }
}
