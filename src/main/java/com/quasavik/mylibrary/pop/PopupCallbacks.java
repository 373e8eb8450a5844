/*
 * One object receives item clicks, child clicks, success, error, validation and execute callbacks
 * for many popups and listeners. It keeps only two fields: a target object and an integer kind.
 * Most callback methods switch on kind, cast target to the popup or listener type for that kind,
 * and then update its adapters, rows in the app database, EventBus state or dismissal. onError
 * forwards to onError3, and onSuccess sends list results to applyList for kinds 8, 14, 19 and
 * every unlisted kind. validate and onItemChildClick do not look at kind and always cast target to
 * one fixed type. For the TaggedCallback branches, target holds a CountDownLatch in value and a
 * one-element boolean array in owner, so a waiting thread is released when a result or error
 * arrives.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BillAddCallbacks;
import com.quasavik.mylibrary.activity.BillWalletAddActivity;
import com.quasavik.mylibrary.activity.BillWalletAddListener;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.CalendarImportActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.activity.ContactAddActivity;
import com.quasavik.mylibrary.activity.ContactInfoActivity;
import com.quasavik.mylibrary.activity.CountdownDayActivity;
import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.activity.EvaluateActivity;
import com.quasavik.mylibrary.activity.FamilyMessageActivity;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.activity.FileManagerListener;
import com.quasavik.mylibrary.activity.FoodAddActivity;
import com.quasavik.mylibrary.activity.GoodsAddActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.ImageShareListActivity;
import com.quasavik.mylibrary.activity.MenstrualRecordActivity;
import com.quasavik.mylibrary.activity.TodoAddActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.BillWalletChooseLogoBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarPositionBean;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.FlowTagBean;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.fragment.health.PlanTypeSelectListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import app.adapter.LabeledFlag;
import app.adapter.MultiTypeAdapter4;
import calendar.TodayCalendarFragment;
import app.bill.cloud.CloudCallback;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import app.holder.TaggedCallback;
import com.quasavik.mylibrary.pop.StringValidator;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import model.BillDataChangedEvent;
import model.FlagState;
import app.network.ResultCallback;
import app.bill.cloud.BillPayCallback;
import app.bill.cloud.BillWalletCallback;
import app.data2.WeekResultCallback;
import com.quasavik.mylibrary.data.ResultListener;
import app.sync.dispatch.MultiCallback;
import text.IntentBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 统一回调实现:同一个 PopupCallbacks.this 同时实现多种回调接口
 */
public final class PopupCallbacks
        implements OnItemClickListener, ResultListener, CloudCallback, BillWalletCallback, BillPayCallback,
        ResultCallback, QueryListener, StringValidator, WeekResultCallback, Resettable,
        app.cloud2.ResultCallback, OnItemChildClickListener {
    /**
     * Chooses the branch in onError3, execute, applyList, onSuccess and onItemClick. Each of these
     * methods has its own default branch, so one kind value can mean different target types in
     * different methods, and an unlisted kind falls into that method's default.
     */
    public final int kind;
    /**
     * Each branch casts this to the type that the kind implies. A target that does not match its
     * kind fails with a ClassCastException when the callback fires, not when the object is built.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so the kind must be chosen to match the target's
     * runtime type at construction time.
     */
    public PopupCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 4, 8, 14 and 18 show the message as a long toast on their popup's context, and kind 19
     * ignores the error. The default branch only releases the latch and leaves the boolean in
     * owner as it was, so the waiter sees its starting value.
     */
    @Override
    public final void onError3(String message) {
        switch (kind) {
            case 4: { // BillInviteAcceptPop onError3(String message)
                BillInviteAcceptPop pop = (BillInviteAcceptPop) target;
                AppDataUtils.showLongToast(pop.getContext(), message);
                // FlagState is posted before the popup is dismissed, so subscribers are notified
                // even though the invite failed.
                EventBus.getDefault().post(new FlagState());
                pop.dismiss();
                break;
            }
            case 8: { // BillSearchResultPop
                BillSearchResultPop pop = (BillSearchResultPop) target;
                AppDataUtils.showLongToast(pop.getContext(), message);
                break;
            }
            case 14: { // CalendarAnalysisTaskPop onError3(String error)
                CalendarAnalysisTaskPop pop = (CalendarAnalysisTaskPop) target;
                AppDataUtils.showLongToast(pop.getContext(), message);
                // The week list is replaced with an empty one so that an earlier chart is not
                // shown next to the error toast.
                pop.weekAdapter.setList(new ArrayList<>());
                break;
            }
            case 18: { // DrinkBottomPopItemListener
                DrinkBottomPopItemListener listener = (DrinkBottomPopItemListener) target;
                AppDataUtils.showLongToast(listener.pop.getContext(), message);
                break;
            }
            // An error for this kind leaves the notes and texts already in the popup unchanged.
            case 19: // AlnoVoSelectListener
                break;
            default: { // TaggedCallback onError3(String error)
                // countDown lets a thread blocked on this latch continue. No other step in this
                // branch signals the waiter.
                TaggedCallback cb = (TaggedCallback) target;
                ((CountDownLatch) cb.value).countDown();
                break;
            }
        }
    }

    /**
     * Both error interfaces go through the same kind dispatch, so changing onError3 changes both.
     */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    /**
     * FileManagerFileDetailBottomPop validate(String text)
     */
    @Override
    public final boolean validate(String text) {
        // Used as a rename check. An unchanged name is accepted without a database write. A name
        // that LocalDataUtils reports as existing in the same folder is rejected with a toast.
        // Otherwise the android_file row is renamed by id, the in-memory info is updated and the
        // file list is refreshed.
        FileManagerFileDetailBottomPop pop = (FileManagerFileDetailBottomPop) target;
        // This early return keeps the existence check from rejecting a file's own current name as
        // a duplicate.
        if (text.equals(pop.fileInfo.name)) return true;
        if (LocalDataUtils.androidFileExists(pop.getContext(), text, pop.fileInfo.folderId)) {
            AppDataUtils.showLongToast(pop.getContext(), "文件已存在");
            return false;
        }
        // 更新数据库中的文件名
        SQLiteOpenHelper sqLiteOpenHelper2 = new AppDatabaseHelper(pop.getContext());
        SQLiteDatabase db = sqLiteOpenHelper2.getWritableDatabase();
        ContentValues values = new ContentValues(); values.put("name", text);
        // The numeric id is turned into a string for the selection argument. If no row matches,
        // nothing in the table changes, but the in-memory name below is still set.
        db.update("android_file", values, "id = ?", new String[]{pop.fileInfo.id + ""});
        sqLiteOpenHelper2.close();
        // The name is set after the write, so the next validate call compares against the new
        // name.
        pop.fileInfo.name = text;
        if (pop.renameListener != null) {
            // renameListener is cast to FileManagerListener, and the whole list is refreshed
            // rather than one row.
            FileManagerListener listener = (FileManagerListener) pop.renameListener;
            int finalPosition = FileManagerActivity.DEFAULT_FLAG;
            listener.activity.refreshList();
        }
        return true;
    }

    /**
     * Kind 1 deletes a goods count entry through the add popup's save callback. Every other kind
     * deletes a bill from BillPayDetailPop and rolls back its effect on the wallet first.
     */
    @Override
    public final void execute() {
        switch (kind) {
            case 1: { // GoodsCountSaveCallback
                GoodsCountAddPop pop = (GoodsCountAddPop) target;
                GoodsCountSaveCallback callback = pop.saveCallback;
                // With no save callback nothing is removed and the popup stays open, because
                // dismiss is only reached inside this block.
                if (callback != null) {
                    int position = GoodsDetailPop.DEFAULT_VALUE;
                    callback.pop.removeGoodsCount(callback.goodsCount);
                    // The item is removed from the adapter data before notifyItemRemoved is called
                    // at the same index, so the list and the RecyclerView animation stay in step.
                    callback.pop.countAdapter.getData().remove(callback.index);
                    callback.pop.countAdapter.notifyItemRemoved(callback.index);
                    pop.dismiss(true);
                }
                break;
            }
            default: { // BillPayDetailPop
                BillPayDetailPop pop = (BillPayDetailPop) target;
                SQLiteOpenHelper sqLiteOpenHelper2 = new AppDatabaseHelper(pop.getContext());
                SQLiteDatabase db = sqLiteOpenHelper2.getWritableDatabase();
                // Only bills of type "0" or "1" change a wallet. Bills of other types are deleted
                // without touching bill_wallet.
                if (pop.bill.getType().equals("0") || pop.bill.getType().equals("1")) {
                    BillWalletBean billWalletBean = AppDataUtils.findBillWalletByName(pop.getContext(), pop.bill.getAccount());
                    // If no wallet has the bill's account name, the bill is still deleted below
                    // and no balance changes.
                    if (billWalletBean != null) {
                        ContentValues values = new ContentValues();
                        // The bill's wallet impact is subtracted from the balance. For example, a
                        // wallet at 100.0 and an impact of 30.5 give 69.5, which then goes through
                        // AppUtils.roundToTwoDecimals before being stored.
                        double walletAmount = AppUtils.roundToTwoDecimals(billWalletBean.getAmount() - pop.bill.getWalletImpactAmount());
                        values.put("amount", walletAmount);
                        db.update("bill_wallet", values, "name = ?", new String[]{billWalletBean.getName()});
                    }
                }
                // The delete uses the same writable handle as the wallet update, and the helper is
                // closed only after both writes.
                db.delete("bill_pay", "id = ?", new String[]{pop.bill.getId()});
                sqLiteOpenHelper2.close();
                // Bill screens are notified through BillDataChangedEvent, followed by the shared
                // flag state. The optional dismissTask runs before the popup closes.
                EventBus.getDefault().post(new BillDataChangedEvent());
                UiHelper.postFlagState(EventBus.getDefault());
                if (pop.dismissTask != null) {
                    pop.dismissTask.run();
                }
                pop.dismiss(true);
                break;
            }
        }
    }

    /**
     * 按 kind 把查询到的列表交给对应的弹窗或回调
     */
    public final void applyList(List list) {
        // The raw List is cast without checks for each kind, so a list with the wrong element type
        // fails only when its items are read.
        switch (kind) {
            case 8: {
                // 最多展示 100 条
                boolean hasLimit = list != null && list.size() > 100;
                // subList is copied into a new ArrayList so the adapter does not hold a view that
                // depends on the caller's list.
                List data = hasLimit ? new ArrayList<>(list.subList(0, 100)) : list;
                BillSearchResultPop pop = (BillSearchResultPop) target;
                pop.mainAdapter.setNewInstance(data);
                if (hasLimit) {
                    // The truncation notice goes into the filter adapter, not into the main result
                    // list.
                    pop.filterAdapter.addData(new LabeledFlag("仅统计了最近 100 条数据", true));
                }
                pop.emptyText.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                // The filter data is loaded after the main adapter has its list and the empty view
                // has been set.
                pop.loadFilterData();
                break;
            }
            case 14: {
                CalendarAnalysisTaskPop pop2 = (CalendarAnalysisTaskPop) target;
                List<CalendarWeekBean> weeks = (List<CalendarWeekBean>) list;
                int flag = CalendarAnalysisTaskPop.DEFAULT_VALUE;
                double max = 0;
                for (CalendarWeekBean week1 : weeks) {
                    // A week's total is the sum of its positions' hours. For example, 1.5, 2 and
                    // 0.5 give 4.0. max starts at 0, so if every week has no hours, every max
                    // stays 0.
                    double hour = week1.getPositions().stream().mapToDouble(CalendarWeekBean.PositionBean::getHour).sum();
                    week1.setTotalHour(hour);
                    if (hour > max) max = hour;
                }
                // The sort runs after the totals are set and before colours are assigned, so the
                // colours follow the sorted order.
                weeks.sort(new SortComparator(0));
                for (CalendarWeekBean week : weeks) {
                    // Every week gets the same maximum, so each week is scaled against the largest
                    // total.
                    week.setMaxHour(max);
                }
                ArrayList<Integer> paletteColors = com.bumptech.glide.c_2.B();
                int palettePalace = paletteColors.size();
                int slotCount = weeks.size();
                // With 10 palette entries and 4 weeks, the indices are round(9*i/3), which gives
                // 0, 3, 6 and 9. With 12 weeks, they are i % 10, which gives 0 to 9 and then 0 and
                // 1. With one week, 0f/0 is NaN and Math.round turns it into index 0.
                for (int i = 0; i < slotCount; i++) {
                    // 颜色不够时循环使用，够用时在调色板上均匀取色
                    int colorIndex = slotCount <= palettePalace
                            ? Math.round((float) ((palettePalace - 1) * i) / (slotCount - 1))
                            : i % palettePalace;
                    Integer color = paletteColors.get(colorIndex);
                    // Only the low 24 bits are kept and written as six uppercase hex digits
                    // without alpha. For example, 0xFF3366CC becomes "3366CC".
                    weeks.get(i).setColor(String.format("%06X", (0xFFFFFF & color)));
                }
                pop2.weekAdapter.setList(weeks);
                break;
            }
            case 19: {
                AlnoVoSelectListener listener = (AlnoVoSelectListener) target;
                // A null result becomes an empty list, so the loop below always has a list to
                // read.
                listener.pop.notes = list == null ? new ArrayList<>() : list;
                AlnoVoSelectPop pop9 = listener.pop;
                // texts is rebuilt in note order from each note's content. It is filled even when
                // the adapter does not exist yet, and it is only pushed into the adapter when one
                // is present.
                pop9.texts.clear();
                for (NoteBean noteBean : (List<NoteBean>) pop9.notes) {
                    pop9.texts.add(noteBean.content);
                }
                BaseQuickAdapter adapter = pop9.adapter;
                if (adapter != null) {
                    adapter.setList(pop9.texts);
                }
                break;
            }
            default: { // TaggedCallback
                // The flag is true only for a non-null, non-empty list. It is written before
                // countDown so the released thread reads the final value.
                TaggedCallback cb = (TaggedCallback) target;
                ((boolean[]) cb.owner)[0] = list != null && !list.isEmpty();
                ((CountDownLatch) cb.value).countDown();
                break;
            }
        }
    }

    /**
     * Kinds 4 and 18 are handled here. Kinds 8, 14, 19 and all other kinds cast the result to List
     * and pass it to applyList.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 4: { // BillInviteAcceptPop onSuccess(FamilyMessageBean bean)
                FamilyMessageBean bean = (FamilyMessageBean) result;
                BillInviteAcceptPop pop2 = (BillInviteAcceptPop) target;
                AppDataUtils.showLongToast(pop2.getContext(), "已添加");
                UiHelper.postFlagState(EventBus.getDefault());
                // The accepted message is passed on only if a callback is set, but the popup is
                // dismissed in either case.
                if (pop2.callback != null) {
                    pop2.callback.applyMessage(bean);
                }
                pop2.dismiss();
                break;
            }
            case 8:
                applyList((List) result);
                break;
            case 14:
                applyList((List) result);
                break;
            case 18: { // DrinkBottomPopItemListener onSuccess(Void result)
                DrinkBottomPopItemListener listener = (DrinkBottomPopItemListener) target;
                int flag = DrinkBottomPop.DEFAULT_VALUE;
                // The adapter's own data list is sorted in place by the key from
                // SwitchFunction(29), and a new ArrayList copy of it is then set on the adapter.
                List list = listener.pop.adapter.getData();
                Collections.sort(list, Comparator.comparing(new SwitchFunction(29)));
                listener.pop.adapter.setList(new ArrayList(list));
                UiHelper.postFlagState(EventBus.getDefault());
                break;
            }
            case 19:
                applyList((List) result);
                break;
            default:
                applyList((List) result);
                break;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each branch reads the clicked item from its own popup's adapter by position and does not
        // use the adapter parameter. Position is therefore assumed to index that popup's list.
        switch (kind) {
            case 0: { // ContactBottomPop
                ContactBottomPop pop13 = (ContactBottomPop) target;
                TodoPopCallbacks listener = pop13.listener;
                ContactBean bean = (ContactBean) pop13.adapter.getData().get(position);
                // The contact listener's owner is cast to the travel plan callback, and that
                // callback's popup supplies the Activity. If there is no Activity, the click does
                // nothing.
                TravelPlanBottomPopCallback listener2 = (TravelPlanBottomPopCallback) listener.owner;
                int position2 = TravelPlanBottomPop.DEFAULT_FILTER;
                if (listener2.pop.getActivity() != null) {
                    Activity activity = listener2.pop.getActivity();
                    int position1 = ContactInfoActivity.INITIAL_VALUE;
                    Intent intent = new Intent(activity, ContactInfoActivity.class);
                    intent.putExtra("bean", bean);
                    activity.startActivity(intent);
                }
                break;
            }
            case 2: {
                AddListPop pop = (AddListPop) target;
                String string = ((LabelEntry) pop.adapter.getData().get(position)).label;
                // The label text picks the screen to open. A label not listed here opens nothing,
                // but the popup is still dismissed below.
                switch (string) {
                    case "习惯":
                        HabitActivity2.start(pop.getContext());
                        break;
                    case "动态": {
                        Activity context = pop.getContext();
                        int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                        IntentBuilder.start(context, EmotionAddActivity.class);
                        break;
                    }
                    case "待办": {
                        Activity context = pop.getContext();
                        List items = TodoAddActivity.statusList;
                        IntentBuilder.start(context, TodoAddActivity.class);
                        break;
                    }
                    case "日程":
                        CalendarActivity.start(pop.getContext());
                        break;
                    case "物品": {
                        Activity context = pop.getContext();
                        int goodsCode = GoodsAddActivity.DEFAULT_VALUE;
                        String myClass = "";
                        // The goods screen is started with an empty string as its myClass extra.
                        UiHelper.startActivityWithExtra(context, GoodsAddActivity.class, "myClass", myClass);
                        break;
                    }
                    case "经期":
                        MenstrualRecordActivity.start(pop.getContext());
                        break;
                    case "评价":
                        EvaluateActivity.start(pop.getContext());
                        break;
                    case "账本": {
                        Activity context = pop.getContext();
                        int initialValue = BillAddActivity.DEFAULT_TYPE;
                        IntentBuilder.start(context, BillAddActivity.class);
                        break;
                    }
                    case "饮水":
                        AppDataUtils.showLongToast(pop.getContext(), "开发中");
                        break;
                    case "饮食": {
                        Activity context = pop.getContext();
                        int defaultIndex = FoodAddActivity.DEFAULT_INDEX;
                        IntentBuilder.start(context, FoodAddActivity.class);
                        break;
                    }
                    case "倒数日":
                        CountdownDayActivity.start(pop.getContext());
                        break;
                    case "日待办": {
                        Activity context = pop.getContext();
                        int zero = TodoDayActivity.ZERO;
                        Intent intent2 = new Intent(context, TodoDayActivity.class);
                        intent2.putExtra("showKeyboard", true);
                        context.startActivity(intent2);
                        break;
                    }
                    case "联系人": {
                        Activity context = pop.getContext();
                        int defaultInt = ContactAddActivity.DEFAULT_INT;
                        IntentBuilder.start(context, ContactAddActivity.class);
                        break;
                    }
                    default:
                        break;
                }
                pop.dismiss(true);
                break;
            }
            case 3: {
                BillChooseDatePop pop = (BillChooseDatePop) target;
                // position is zero-based, so position 0 is reported as month 1. The year is parsed
                // from yearText, and parseInt throws if yearText is not an integer.
                pop.listener.onChanged(Integer.parseInt(pop.yearText), position + 1);
                pop.dismiss(true);
                break;
            }
            case 5: {
                BillListPop pop3 = (BillListPop) target;
                pop3.listener.onPayChosen((BillPayBean) pop3.billAdapter.getData().get(position));
                pop3.dismiss(true);
                break;
            }
            case 7: {
                BillRemarkPointPop pop12 = (BillRemarkPointPop) target;
                CallbackDispatcher5 callback6 = pop12.pointCallback;
                if (callback6 != null) {
                    // The point text is passed on only if a callback is set, and the popup closes
                    // either way.
                    callback6.onText((String) pop12.pointAdapter.getData().get(position));
                }
                pop12.dismiss(true);
                break;
            }
            case 9: { // BillSubclassBottomPop
                BillSubclassBottomPop pop14 = (BillSubclassBottomPop) target;
                PopOption select = pop14.okListener;
                if (select != null) {
                    // okListener is cast to BillAddCallbacks, so only that listener type can
                    // receive the chosen subclass.
                    BillClassBean item = (BillClassBean) pop14.subclassAdapter.getData().get(position);
                    ((BillAddCallbacks) select).applyBillClass(item);
                }
                pop14.dismiss();
                break;
            }
            case 10: {
                BillSubclassPop pop4 = (BillSubclassPop) target;
                ClassPickListener callback2 = pop4.classPickListener;
                if (callback2 != null) {
                    callback2.onClassPicked((BillClassBean) pop4.adapter.getData().get(position));
                }
                pop4.dismiss(true);
                break;
            }
            case 11: {
                BillTempBottomPop pop11 = (BillTempBottomPop) target;
                // The template bill has its image cleared and is saved right away with the wallet
                // found by its account name. That wallet may be null.
                BillPayBean weChatBillEntity = (BillPayBean) pop11.actionAdapter.getData().get(position);
                weChatBillEntity.setImage("");
                BillWalletBean bean = AppDataUtils.findBillWalletByName(pop11.getContext(), weChatBillEntity.getAccount());
                BillAddActivity.saveBill(pop11.getContext(), weChatBillEntity, null, bean, true, false, "");
                pop11.dismiss();
                break;
            }
            case 12: {
                BillWalletChooseLogoPop pop = (BillWalletChooseLogoPop) target;
                UiCallback callback = pop.listener;
                BillWalletChooseLogoBean billWalletChooseLogoBean = (BillWalletChooseLogoBean) pop.logoAdapter.getData().get(position);
                // The "__custom__" logo starts the custom logo path on the wallet add screen. Any
                // other logo is stored on the activity and shown through updateLogo. Both paths
                // take the activity from callback.target.
                if ("__custom__".equals(billWalletChooseLogoBean.getLogo())) {
                    BillWalletAddActivity activity = (BillWalletAddActivity) callback.target;
                    List WALLET_TYPES = BillWalletAddActivity.WALLET_TYPES;
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new BillWalletAddListener(activity, 7));
                } else {
                    BillWalletAddActivity activity = (BillWalletAddActivity) callback.target;
                    activity.logo = billWalletChooseLogoBean.getLogo();
                    activity.updateLogo();
                }
                pop.dismiss(true);
                break;
            }
            case 13: {
                BloggerSelectPop pop = (BloggerSelectPop) target;
                BloggerSelectListener callback = pop.listener;
                if (callback != null) {
                    BloggerBean album = (BloggerBean) pop.adapter.getData().get(position);
                    callback.onBloggerSelected(album);
                }
                pop.dismiss();
                break;
            }
            case 15: {
                CalendarTempPop pop = (CalendarTempPop) target;
                MultiCallback callback = pop.tempCallback;
                // The popup held in callback.payload is dismissed first. The import screen is then
                // started from the owner fragment's activity with an empty nowDate extra and the
                // chosen template bean.
                CalendarTempBean item = (CalendarTempBean) pop.adapter.getData().get(position);
                ((CalendarTempPop) callback.payload).dismiss(true);
                FragmentActivity activity = ((TodayCalendarFragment) callback.owner).requireActivity();
                int defaultValue = CalendarImportActivity.DEFAULT_STATE;
                Intent intent = IntentBuilder.create(activity, CalendarImportActivity.class, "nowDate", "");
                intent.putExtra("bean", item);
                activity.startActivity(intent);
                break;
            }
            case 16: {
                ColorPickerBottomPop pop6 = (ColorPickerBottomPop) target;
                String s = ((SelectionState) pop6.colorAdapter.getData().get(position)).title;
                // The title is expected to be '#' followed by hex digits. For example, "#3366CC"
                // is parsed as 0x3366CC and ORed with 0xFF000000 to give the opaque colour
                // 0xFF3366CC, which is stored in selectedIndex.
                pop6.selectedIndex = Integer.parseInt(s.substring(1), 16) | 0xFF000000;
                pop6.colorText.setTextColor(pop6.selectedIndex);
                pop6.colorText.setText(s);
                pop6.colorCallback.onValueChanged(pop6.selectedIndex, s);
                pop6.dismiss();
                break;
            }
            case 17: {
                ContactSelectBottomPop pop10 = (ContactSelectBottomPop) target;
                // In single-select mode, clicking flips the clicked contact and clears every other
                // row. Clicking an already selected contact clears all rows and reports an empty
                // list. The popup then closes.
                if (pop10.hideSubmit) { // 单选
                    boolean selected = !((ContactBean) pop10.contactAdapter.getData().get(position)).isSelected();
                    for (int row = 0; row < pop10.contactAdapter.getData().size(); row++) {
                        ((ContactBean) pop10.contactAdapter.getData().get(row)).setSelected(selected && row == position);
                    }
                    pop10.contactAdapter.notifyDataSetChanged();
                    ArrayList<ContactBean> tmp = new ArrayList<>();
                    if (selected) {
                        tmp.add((ContactBean) pop10.contactAdapter.getData().get(position));
                    }
                    pop10.callback.onListLoaded3(tmp);
                    pop10.dismiss();
                } else { // 多选
                    ((ContactBean) pop10.contactAdapter.getData().get(position)).setSelected(!((ContactBean) pop10.contactAdapter.getData().get(position)).isSelected());
                    // In multi-select mode, only the clicked row's flipped flag is refreshed.
                    // Nothing is reported and the popup stays open.
                    pop10.contactAdapter.notifyItemChanged(position);
                }
                break;
            }
            case 22: {
                EmotionSharePop pop15 = (EmotionSharePop) target;
                if (pop15.getContext() != null) {
                    String path = pop15.emotion.getImages().get(position);
                    String resolved = AppDataUtils.resolveImagePath(pop15.getContext(), path);
                    File local = AppDataUtils.findCachedImageFile(pop15.getContext(), resolved);
                    if (local != null) {
                        VideoPlayActivity.launch(pop15.getContext(), local.getAbsolutePath());
                    } else if (AppDataUtils.isVideo(resolved)) {
                        VideoPlayActivity.launch(pop15.getContext(), resolved);
                    } else {
                        Intent intent = new Intent(pop15.getContext(), ImageShareListActivity.class);
                        int defaultIndex = ImageShareListActivity.DEFAULT_INDEX;
                        intent.putStringArrayListExtra("image_list", pop15.emotion.getImages());
                        intent.putExtra("position", position);
                        pop15.getContext().startActivity(intent);
                    }
                }
                break;
            }
            case 23: {
                EvaluateChooseEventBottomPop pop5 = (EvaluateChooseEventBottomPop) target;
                // selectedLevel steps from 0 to 3. Each step stores the clicked text, highlights
                // the next stage in blue, writes the label of the stage just chosen and loads the
                // next list. At level 3 the chosen evaluation is taken from evaluates at the same
                // position, so that list must line up with the adapter data.
                if (pop5.selectedLevel == 0) {
                    pop5.selectedLevel = 1;
                    pop5.category = (String) pop5.adapter.getData().get(position);
                    pop5.viewStatus1.setBackgroundResource(R.drawable.bg_blue_color);
                    pop5.lineStatus1.setBackgroundColor(pop5.getContext().getColor(R.color.color_blue));
                    pop5.textStatus1.setTextColor(pop5.getContext().getColor(R.color.color_blue));
                    pop5.textStatus0.setText(pop5.category);
                    pop5.loadClasses();
                } else if (pop5.selectedLevel == 1) {
                    pop5.selectedLevel = 2;
                    pop5.myClass = (String) pop5.adapter.getData().get(position);
                    pop5.viewStatus2.setBackgroundResource(R.drawable.bg_blue_color);
                    pop5.lineStatus2.setBackgroundColor(pop5.getContext().getColor(R.color.color_blue));
                    pop5.textStatus2.setTextColor(pop5.getContext().getColor(R.color.color_blue));
                    pop5.textStatus1.setText(pop5.myClass);
                    pop5.loadSubclasses();
                } else if (pop5.selectedLevel == 2) {
                    pop5.selectedLevel = 3;
                    pop5.subclass = (String) pop5.adapter.getData().get(position);
                    pop5.viewStatus3.setBackgroundResource(R.drawable.bg_blue_color);
                    pop5.lineStatus3.setBackgroundColor(pop5.getContext().getColor(R.color.color_blue));
                    pop5.textStatus3.setTextColor(pop5.getContext().getColor(R.color.color_blue));
                    pop5.textStatus2.setText(pop5.subclass);
                    pop5.loadEvaluateNames();
                } else if (pop5.selectedLevel == 3) {
                    pop5.name = (String) pop5.adapter.getData().get(position);
                    EvaluateListener evaluateListener = pop5.listener;
                    if (evaluateListener != null) {
                        evaluateListener.onEvaluated((EvaluateBean) pop5.evaluates.get(position));
                    }
                    pop5.dismiss();
                }
                break;
            }
            case 24: {
                FamilyMessageAddSelectPop pop1 = (FamilyMessageAddSelectPop) target;
                ToggleOption bean = (ToggleOption) pop1.contactAdapter.getData().get(position);
                if (bean != null && pop1.listener != null) {
                    // The chosen option is written into a one-element array held in the listener's
                    // target. This only happens when both the option and the listener exist, but
                    // the popup closes in either case.
                    int na = FamilyMessageActivity.NO_VALUE;
                    ((ToggleOption[]) pop1.listener.target)[0] = bean;
                }
                pop1.dismiss();
                break;
            }
            case 25: {
                FamilyWeekSchedulePop pop9 = (FamilyWeekSchedulePop) target;
                // 再次点击已选中的任务时取消选中
                String clicked = ((String) pop9.taskAdapter.getData().get(position)).equals(pop9.selectedTask)
                        ? "" : (String) pop9.taskAdapter.getData().get(position);
                // The selected task is stored and set as the adapter's keyword. The block alpha is
                // then updated, and the list scrolls only when a task remains selected.
                pop9.selectedTask = clicked;
                MultiTypeAdapter4 taskAdapter = pop9.taskAdapter;
                taskAdapter.keyword = clicked;
                taskAdapter.notifyDataSetChanged();
                pop9.updateBlockAlpha();
                if (!TextUtils.isEmpty(pop9.selectedTask)) {
                    pop9.scrollToTask(pop9.selectedTask);
                }
                break;
            }
            case 27: {
                FitnessPlanPop pop7 = (FitnessPlanPop) target;
                PlanTypeSelectListener callback1 = pop7.planFragment;
                // If the plan fragment is null, nothing is selected and the popup stays open.
                if (callback1 != null) {
                    callback1.onSelect(position);
                    pop7.dismiss(true);
                }
                break;
            }
            default: { // GetListAnchorPop
                GetListAnchorPop pop = (GetListAnchorPop) target;
                TextResultCallback callback = pop.anchorListener;
                if (callback != null) {
                    String s = (String) pop.anchorAdapter.getData().get(position);
                    callback.onResult(s);
                }
                // The popup is dismissed only when allowMultiple is true. Otherwise it stays open
                // after the text is reported.
                if (pop.allowMultiple) {
                    pop.dismiss(true);
                }
                break;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The target is always cast to FlowLayoutPop, whatever the kind. For the add icon, the
        // popup is dismissed and the tag's title goes to onInput. For the text, the same happens
        // only when a listener exists, and the title goes to onSave with an empty second value.
        if (view.getId() == R.id.iv_add) {
            FlowLayoutPop pop = (FlowLayoutPop) target;
            pop.dismiss(true);
            pop.onInput(((FlowTagBean) adapter.getData().get(position)).title);
        } else if (view.getId() == R.id.tv_text) {
            FlowLayoutPop pop = (FlowLayoutPop) target;
            if (pop.listener != null) {
                pop.dismiss(true);
                pop.onSave(((FlowTagBean) adapter.getData().get(position)).title, "");
            }
        }
    }

}
