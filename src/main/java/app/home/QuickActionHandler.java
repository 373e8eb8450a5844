/*
 * Dispatches home-screen quick actions. runQuickAction picks a branch by the prefix of the action
 * type and reads that branch's arguments from the parameter map. Each branch then opens a screen
 * or popup, saves a record, or starts an asynchronous load whose callback object carries this
 * handler or its pieces forward. The two static helpers take the handler as an explicit argument
 * and pass it into their own callbacks. The handler is also a movie-result callback: it updates
 * the home poster and issues another query when no results came back.
 */
package app.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.ChainStep;

import calendar.DispatchRunnable;
import app.contact.CallbackDispatcher;
import app.family.CallbackDispatcher2;
import callback.TaggedCallback;
import app.holder.MultiTaskCallback;
import app.cloud.MovieResultCallback;
import app.supplement.SupplementNavigator;
import app.trackselection.DeferredActionRunnable;
import app.data2.RoleStore;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.ContentRecord;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.QuickActionComboBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.AppMultiSelectPop;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.BloggerDetailBottomPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.QuickActionComboRunPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import razerdp.basepopup.BasePopupWindow;

/**
 * 处理快捷操作的调度。
 */
public final class QuickActionHandler implements MovieResultCallback {
    /**
     * Fragment that every branch uses for the app context, the main activity, toasts and
     * scheduling; it is set once in the constructor.
     */
    public final HomeFragment host;

    public QuickActionHandler(HomeFragment host) {
        this.host = host;
    }

    public static void recordSupplementsSequentially(QuickActionHandler qaHandler, SupplementNavigator repo, List<SupplementIntakeLogBean> entries, int index, Runnable onComplete) {
        // The stop condition is index at or past the list size; this covers an empty list at index
        // 0, where only onComplete runs.
        if (index >= entries.size()) {
            onComplete.run();
            return;
        }
        // Only the entry at index is handled in this call. The ChainStep is given the list, the
        // index and onComplete, so it carries them forward to the completion of this deletion.
        repo.deleteIntakeLog(entries.get(index).getId(), new ChainStep(qaHandler, repo, entries, index, onComplete, 10));
    }

    /**
     * Date entries are matched by the prefix date plus a space; for example, an entry "D 08:30"
     * matches date D, but "D8" does not.
     */
    public static void toggleHabitDate(QuickActionHandler qaHandler, String habitId, String completedAction, HabitMonthBean habitMonthBean, int year, int month, String date) {
        HomeFragment homeFragment = qaHandler.host;
        boolean alreadyDone = false;
        if (habitMonthBean != null) {
            Iterator<String> it = habitMonthBean.getDates().iterator();
            // The loop exits at the first matching entry or when the iterator runs out; a null
            // month bean leaves alreadyDone false.
            while (true) {
                if (it.hasNext()) {
                    if (it.next().startsWith(date + " ")) {
                        alreadyDone = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (alreadyDone) {
            // Only an explicit "cancel" action undoes a completed date; any other value, including
            // null, just reports that the habit is already done.
            if ("cancel".equals(completedAction)) {
                // Iterating backwards means removing an entry does not shift entries not yet
                // visited, so every entry for the date is removed.
                for (int size = habitMonthBean.getDates().size() - 1; size >= 0; size--) {
                    if (habitMonthBean.getDates().get(size).startsWith(date + " ")) {
                        habitMonthBean.getDates().remove(size);
                    }
                }
                com.bumptech.glide.c_2.t(homeFragment.getAppContext()).saveHabitMonth(habitMonthBean, new CallbackDispatcher2(qaHandler, 14));
                AppDataUtils.showLongToast(homeFragment.getAppContext(), "已取消完成");
            } else {
                AppDataUtils.showLongToast(homeFragment.getAppContext(), "今日已完成");
            }
        } else {
            // The stored entry is the current day-time, not the date argument. An existing month
            // bean gets it appended, while a missing one is created with it through the
            // constructor.
            String nowDate = AppUtils.currentDayTime();
            HabitMonthBean target = habitMonthBean != null ? habitMonthBean : new HabitMonthBean(habitId, year, month, nowDate);
            if (habitMonthBean != null) {
                target.getDates().add(nowDate);
            }
            com.bumptech.glide.c_2.t(homeFragment.getAppContext()).saveHabitMonth(target, new CallbackDispatcher(qaHandler, 23));
            AppDataUtils.showLongToast(homeFragment.getAppContext(), "已完成");
        }
        // Posted on every path, including the one that only shows the already-completed toast.
        org.greenrobot.eventbus.EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
    }

    @Override
    public final void onError3(String error) {
        // The error text is shown to the user unchanged.
        AppDataUtils.showLongToast(host.getAppContext(), error);
    }

    /** HomeClickHandler's name for runQuickAction. */
    public final void handleLink(String type, HashMap<String, String> lastParams, String link) {
        runQuickAction(type, lastParams, link);
    }

    /**
     * Branches are tried in order by prefix, and any type that matches none is ignored without
     * feedback. Within the bill, calendar and card_note prefixes, only the exact subtypes tested
     * below act; other subtypes of those prefixes also do nothing.
     */
    public final void runQuickAction(String type, HashMap<String, String> lastParams, String link) {
        // A null or empty type is rejected with the generic error toast before any prefix test.
        if (TextUtils.isEmpty(type)) {
            AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
            return;
        }
        if (type.startsWith("bill")) {
            if (type.equals("bill_add")) {
                try {
                    BillPayBean billPayBean = new BillPayBean();
                    billPayBean.setDate(AppUtils.now());
                    billPayBean.setType(lastParams.get("type"));
                    billPayBean.setMyClass(lastParams.get("class"));
                    billPayBean.setSubclass(lastParams.get("subclass"));
                    // A missing or non-numeric price throws here, and the catch below turns that
                    // into the error toast. This also applies to any later failure in the branch.
                    double parseDouble = Double.parseDouble(lastParams.get("price"));
                    billPayBean.setPrice(parseDouble);
                    billPayBean.setAccount(lastParams.get("account"));
                    if (lastParams.containsKey("remark")) {
                        billPayBean.setRemark(lastParams.get("remark"));
                    }
                    billPayBean.setBook(lastParams.get("book"));
                    billPayBean.setNotCalculate("1".equals(lastParams.get("notCalculate")));
                    // A zero price opens the add screen prefilled with the bean instead of saving
                    // it, so the user can fill in the amount.
                    if (parseDouble == 0.0d) {
                        BillAddActivity.launchBill(host.getMainActivity(), billPayBean);
                    } else {
                        // The new id is a random UUID with its hyphens removed, giving 32 hex
                        // characters.
                        billPayBean.setId(UUID.randomUUID().toString().replace("-", ""));
                        // The wallet is looked up by the account name taken from the parameters.
                        BillWalletBean wallet = AppDataUtils.findBillWalletByName(host.getAppContext(), billPayBean.getAccount());
                        BillAddActivity.savePayBean(host.getAppContext(), billPayBean, null, wallet, true, false, "");
                        BasePopupWindow popup = new BillDetailCenterPop(host.getMainActivity(), billPayBean, new DeferredActionRunnable(14), new DeferredActionRunnable(15));
                        // The colour #66000000 is black at alpha 0x66, about 40 percent opacity,
                        // used as the popup's background dim.
                        popup.setBackgroundColor(Color.parseColor("#66000000"));
                        popup.showPopupWindow();
                    }
                } catch (Exception e) {
                    AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                }
            } else if (type.equals("bill_search")) {
                BillSearchActivity.start(host.getMainActivity(), link);
            }
        } else if (type.startsWith("calendar")) {
            if (type.equals("calendar_role")) {
                try {
                    MainActivity activity = host.getMainActivity();
                    if (activity != null) {
                        String newRole = lastParams.get("role");
                        String newTask = lastParams.get("task");
                        TodoAggregationFragment frag = activity.getSecondFragment();
                        // Work happens only when the role or the task differs from what the
                        // fragment holds. A missing role or task parameter throws here and ends in
                        // the error toast.
                        if (frag != null && (!newRole.equals(frag.roleId) || !newTask.equals(frag.roleName))) {
                            // While a role is active, the fragment syncs first and the
                            // DispatchRunnable carries the new role and task to apply afterwards.
                            // Otherwise they are assigned at once and the role is reloaded, or an
                            // auto sync is tried when no repository is available.
                            if (frag.roleActive) {
                                frag.syncAll(new DispatchRunnable(frag, 7, newRole, newTask));
                            } else {
                                frag.roleId = newRole;
                                frag.roleName = newTask;
                                RoleStore habitRepo = frag.getHabitRepo();
                                if (habitRepo == null) {
                                    frag.tryAutoSync();
                                } else {
                                    habitRepo.getRole(new CalendarCallback(frag, 1), frag.roleId);
                                }
                            }
                        }
                    }
                    // Success is reported even when there is no activity or fragment, or when
                    // nothing changed.
                    AppDataUtils.showLongToast(host.getAppContext(), "快捷操作成功");
                } catch (Exception e) {
                    AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                }
            }
        } else if (type.startsWith("common_phrases")) {
            try {
                String phraseContent = lastParams.get("content");
                // Only the first {...} group is used as the prompt; for example, content "Hello
                // {name}!" prompts for "name". The ok listener still receives the whole content.
                Matcher phraseMatcher = Pattern.compile("\\{([^}]*)\\}").matcher(phraseContent);
                if (phraseMatcher.find()) {
                    GetTextPop textPop = new GetTextPop(host.getMainActivity(), phraseMatcher.group(1));
                    textPop.setOkListener(new QuickActionHandler2(this, phraseContent, 2));
                    textPop.showPopupWindow();
                } else {
                    // Content with no placeholder is copied as-is to the clipboard under the label
                    // "MyLibrary".
                    ClipboardManager clipboard = (ClipboardManager) host.getContext().getSystemService("clipboard");
                    clipboard.setPrimaryClip(ClipData.newPlainText("MyLibrary", phraseContent));
                    AppDataUtils.showLongToast(host.getAppContext(), "快捷操作成功");
                }
            } catch (Exception e) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
            }
        } else if (type.startsWith("link")) {
            try {
                String linkUrl = lastParams.get("content");
                // The link is opened only after the user confirms, through the mode-0 listener
                // that holds the URL.
                OkOrCancelPop linkPop = new OkOrCancelPop(host.getMainActivity(), "是否打开链接\n" + linkUrl, "打开");
                linkPop.setOkCallback(new QuickActionHandler2(this, linkUrl, 0));
                linkPop.showPopupWindow();
            } catch (Exception e) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
            }
        } else if (type.startsWith("app") || type.equals("apps")) {
            try {
                if (link.startsWith("mylibrary://apps")) {
                    new AppMultiSelectPop(host.getMainActivity(), link).showPopupWindow();
                } else {
                    String appPackage = lastParams.get("package");
                    OkOrCancelPop appPop = new OkOrCancelPop(host.getMainActivity(), "是否打开应用「" + lastParams.get("name") + "」", "打开");
                    appPop.setOkCallback(new QuickActionHandler2(this, appPackage, 1));
                    appPop.showPopupWindow();
                }
            } catch (Exception e) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
            }
        } else if (type.startsWith("quick_combo")) {
            String comboId = lastParams.get("id");
            if (TextUtils.isEmpty(comboId)) {
                AppDataUtils.showLongToast(host.getAppContext(), "组合参数错误");
                return;
            }
            QuickActionComboBean combo = app.data2.AppDataUtils.findQuickActionCombo(host.getAppContext(), comboId);
            if (combo == null) {
                AppDataUtils.showLongToast(host.getAppContext(), "组合不存在");
                return;
            }
            ArrayList<String> stepIds = app.data2.AppDataUtils.parseIdList(combo.getStepActionIds());
            if (stepIds.isEmpty()) {
                AppDataUtils.showLongToast(host.getAppContext(), "组合未配置步骤");
                return;
            }
            // executedSteps floors the stored progress at 0, and safeExecutedSteps caps it at the
            // step count. For example, currentStep 5 with 3 steps gives 3 and marks everything
            // complete, while currentStep -2 gives 0.
            int totalSteps = stepIds.size();
            int executedSteps = Math.max(combo.getCurrentStep(), 0);
            int safeExecutedSteps = Math.min(executedSteps, totalSteps);
            boolean isAllCompleted = executedSteps >= totalSteps;
            ArrayList<ContentRecord> contentItems = new ArrayList<>();
            if (!stepIds.isEmpty()) {
                for (int stepIndex = 0; stepIndex < stepIds.size(); stepIndex++) {
                    ContentRecord item = new ContentRecord();
                    item.count = 0;
                    // kind keeps the step's position, and count encodes its state: 0 pending, 2
                    // done, 3 not runnable.
                    item.kind = stepIndex;
                    String stepActionId = stepIds.get(stepIndex);
                    QuickActionBean childBean = app.data2.AppDataUtils.getQuickActionById(host.getAppContext(), stepIds.get(stepIndex));
                    if (childBean != null) {
                        item.title = childBean.getName();
                        item.author = childBean.getDescription();
                        item.summary = childBean.getActionLink();
                    } else {
                        item.title = "步骤不存在";
                        item.author = "id=" + stepIds.get(stepIndex);
                    }
                    // With no stored action, summary stays null, so childLink becomes empty and
                    // the step counts as not runnable.
                    String childLink = item.summary == null ? "" : item.summary;
                    // 只有指向本应用且不是嵌套组合的链接才可执行
                    boolean stepSupported = !TextUtils.isEmpty(childLink) && childLink.startsWith("mylibrary://") && !childLink.startsWith("mylibrary://quick_combo");
                    // Steps before the capped executed count are marked as read.
                    item.read = stepIndex < safeExecutedSteps;
                    if (stepSupported) {
                        // A runnable step is pending only while the combo is unfinished and the
                        // step is at or after the executed count. Once all steps are done, every
                        // runnable step shows as done again, though it can still be run.
                        if (!isAllCompleted && stepIndex >= safeExecutedSteps) {
                            item.count = 0;
                            item.url = "待完成";
                            item.pinned = true;
                            item.cover = "执行";
                        } else {
                            item.count = 2;
                            item.url = "已完成";
                            item.pinned = true;
                            item.cover = "执行";
                        }
                    } else {
                        item.count = 3;
                        if (childBean == null) {
                            item.url = "步骤不存在";
                        } else if (TextUtils.isEmpty(childLink) || !childLink.startsWith("mylibrary://")) {
                            item.url = "链接异常";
                        } else {
                            item.url = "不支持嵌套组合";
                        }
                        item.pinned = false;
                        item.cover = "不可执行";
                    }
                    contentItems.add(item);
                }
            }
            // The popup gets the capped progress, the total, the parallel flag and the built rows.
            // The MultiTaskCallback holds the combo, its step ids and its id for whatever the user
            // runs from the popup.
            new QuickActionComboRunPop(host.getMainActivity(), combo.getName(), safeExecutedSteps, totalSteps, combo.isParallel(), contentItems, new MultiTaskCallback(this, combo, stepIds, comboId, 9, 0)).showPopupWindow();
        } else if (type.startsWith("card_note")) {
            if (type.equals("card_note_search")) {
                Activity activity2 = host.getMainActivity();
                int tabIndex = CardNoteActivity.DEFAULT_TAB_INDEX;
                Intent intent = new Intent(activity2, CardNoteActivity.class);
                // The full link is forwarded as the quickAction extra so the card note screen can
                // read it.
                intent.putExtra("quickAction", link);
                activity2.startActivity(intent);
            }
        } else if (type.startsWith("water_add")) {
            try {
                String bloggerName = lastParams.get("name");
                // The type parameter is parsed as the amount and value as the percent; either
                // failing to parse ends in the error toast. In the WaterBean the percent goes
                // before the timestamp and the amount goes last.
                int amountMl = Integer.parseInt(lastParams.get("type"));
                int waterPercent = Integer.parseInt(lastParams.get("value"));
                String waterId = UUID.randomUUID().toString().replace("-", "");
                LocalDataUtils.saveWaterRecord(host.getAppContext(), new WaterBean(waterId, bloggerName, waterPercent, AppUtils.now(), amountMl), new androidx.activity.result.h_2(this, bloggerName, amountMl, waterPercent, 14));
            } catch (Exception e) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
            }
        } else if (type.startsWith("notification")) {
            try {
                String notifTitle = lastParams.get("title");
                // A missing title is replaced with a placeholder, but a missing minute count
                // aborts the action.
                if (TextUtils.isEmpty(notifTitle)) {
                    notifTitle = "无标题";
                }
                String delayStr = lastParams.get("minute");
                if (TextUtils.isEmpty(delayStr)) {
                    AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                    return;
                }
                int delayMinutes = Integer.parseInt(delayStr);
                boolean useSystemAlarm = "true".equals(lastParams.get("systemAlarm"));
                // The 60000L literal makes the product long, so large minute counts cannot
                // overflow int. For example, 90 minutes adds 5,400,000 ms to the current time.
                long targetMillis = (delayMinutes * 60000L) + Calendar.getInstance().getTimeInMillis();
                if (useSystemAlarm) {
                    Calendar alarmCal = Calendar.getInstance();
                    alarmCal.setTimeInMillis(targetMillis);
                    // Only the hour and minute reach the alarm app. A target past midnight, such
                    // as 23:30 plus 45 minutes, becomes an alarm for 00:15.
                    int hour = alarmCal.get(Calendar.HOUR_OF_DAY);
                    int minute = alarmCal.get(Calendar.MINUTE);
                    Intent setAlarmIntent = new Intent("android.intent.action.SET_ALARM");
                    setAlarmIntent.putExtra("android.intent.extra.alarm.HOUR", hour);
                    setAlarmIntent.putExtra("android.intent.extra.alarm.MINUTES", minute);
                    setAlarmIntent.putExtra("android.intent.extra.alarm.MESSAGE", notifTitle);
                    // SKIP_UI false lets the clock app show its own screen before the alarm is
                    // set.
                    setAlarmIntent.putExtra("android.intent.extra.alarm.SKIP_UI", false);
                    // Without an activity that can handle SET_ALARM, the user gets a toast and no
                    // fallback notification is scheduled.
                    if (setAlarmIntent.resolveActivity(host.getAppContext().getPackageManager()) != null) {
                        host.startActivity(setAlarmIntent);
                        return;
                    } else {
                        AppDataUtils.showLongToast(host.getAppContext(), "未找到闹钟应用");
                        return;
                    }
                }
                // Reached only when the system alarm was not requested; the fragment schedules its
                // own notification for the computed time.
                host.scheduleNotification(delayMinutes, notifTitle, targetMillis);
            } catch (Exception e) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
            }
        } else if (type.startsWith("blogger")) {
            String bloggerId = lastParams.get("id");
            if (TextUtils.isEmpty(bloggerId)) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                return;
            }
            // The blogger is read synchronously by id, and a missing record ends with a not-found
            // toast.
            BloggerBean bean = BloggerDataStore.getBlogger(host.getAppContext(), bloggerId);
            if (bean == null) {
                AppDataUtils.showLongToast(host.getAppContext(), "博主不存在");
                return;
            }
            MainActivity activity3 = host.getMainActivity();
            BloggerDetailBottomPop bottomPop = new BloggerDetailBottomPop(activity3, bean);
            host.getMainActivity();
            com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.XPopup.Builder().popupInfo;
            // The options come from a fresh builder's popupInfo with destroy-on-dismiss set, so
            // the popup is torn down once it closes.
            options.isDestroyOnDismiss = true;
            bottomPop.popupInfo = options;
            bottomPop.show();
        } else if (type.startsWith("goods_use")) {
            String goodsUseId = lastParams.get("id");
            if (TextUtils.isEmpty(goodsUseId)) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                return;
            }
            Context context = host.getAppContext();
            SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
            // The database and helper are opened here. On the not-found path both are closed at
            // once; otherwise they stay open and go to the callback together with the found item.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            GoodsBean goodsItem = org.slf4j.helpers.g_2.queryGoodsOne(db, "id = ?", new String[]{goodsUseId});
            if (goodsItem == null) {
                db.close();
                dbHelper.close();
                AppDataUtils.showLongToast(host.getAppContext(), "物品不存在");
            } else {
                GoodsCountRepository.query(host.getAppContext(), goodsUseId, new MultiTaskCallback(this, db, dbHelper, goodsItem, 10, 0));
            }
        } else if (type.startsWith("habit_record")) {
            String habitId = lastParams.get("id");
            String completedAction = lastParams.get("completedAction");
            if (TextUtils.isEmpty(habitId)) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                return;
            }
            // The habit's month data is loaded asynchronously; the DataLoadCallback carries the
            // habit id and the completedAction value, which may be null.
            com.bumptech.glide.c_2.t(host.getAppContext()).queryHabitMonth(new DataLoadCallback(this, 1, habitId, completedAction), habitId);
        } else if (type.startsWith("supplement_record")) {
            String supValue = lastParams.get("id");
            String yearValue = lastParams.get("completedAction");
            if (TextUtils.isEmpty(supValue)) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                return;
            }
            int itemId;
            try {
                // The id must parse as an int; non-numeric text ends in the error toast instead of
                // reaching the repository.
                itemId = Integer.parseInt(supValue);
            } catch (NumberFormatException e) {
                AppDataUtils.showLongToast(host.getAppContext(), "快捷操作错误");
                return;
            }
            Context context2 = host.getAppContext();
            // With a null context the action ends silently, without a toast.
            if (context2 != null) {
                SupplementNavigator repo = AppDataUtils.createImageLoader(context2, false);
                // The fetched item is handed to a ChainStep together with the context, the
                // repository, the id and the completedAction value read above.
                repo.fetchItemById(itemId, new ChainStep(this, context2, repo, itemId, yearValue, 9));
            }
        }
    }

    @Override
    public final void onSuccess(Object objTwo) {
        List tvResults = (List) objTwo;
        // The poster is updated with whatever came back, even a null or empty list, before the
        // fallback check.
        HomeFragment.updateMoviePoster(host, tvResults);
        if (tvResults != null && !tvResults.isEmpty()) {
            return;
        }
        // Only a null or empty result reaches here; another query is sent with "0" and two empty
        // strings, answered through a TaggedCallback tagged 11.
        host.userPresenter.queryMovies("0", "", "", new TaggedCallback(this, 11));
    }
}
