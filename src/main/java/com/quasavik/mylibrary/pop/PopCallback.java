/*
 * Routes the callbacks of many popups through one class: each instance holds a kind number and an
 * owner, and every interface method either switches on kind or assumes a single kind, then casts
 * owner to the popup or wrapper it was built for. List clicks share goods or links into the family
 * chat through sendMessage, insert markdown links or open a second picker. Child clicks confirm a
 * deletion or run combo steps. onSuccess and onError3 handle store results. The kind given to the
 * constructor must match both the owner's real type and the interface the caller registers,
 * because each cast throws ClassCastException otherwise.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.activity.FamilyMessageActivity;
import com.quasavik.mylibrary.activity.FamilyMessageHandler;
import com.quasavik.mylibrary.activity.MarkdownSelectionListener;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.CheckedText;
import com.quasavik.mylibrary.bean.ContentRecord;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.quasavik.mylibrary.widget.DayClickListener;
import com.quasavik.mylibrary.widget.PositionListener;
import com.quasavik.mylibrary.widget.WidgetLayoutMarker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import app.cloud.MovieResultCallback;
import app.holder.MultiTaskCallback;
import app.holder.TaggedCallback;
import app.home.HomeFragment;
import app.home.QuickActionHandler;
import app.sync.dispatch.ActionHandler;

/**
 * One object serves the popups' list clicks, confirmations and store results. kind picks the
 * behaviour and owner is the object it acts on, cast per kind.
 */
public final class PopCallback implements OnItemClickListener, OnItemChildClickListener, Resettable, StringValidator,
        GoodsSelectCallback, MovieResultCallback, ResultListener, ActionHandler, WidgetLayoutMarker, PositionListener,
        OnResultCallbackListener<LocalMedia>, DayClickListener, com.quasavik.mylibrary.data.ResultCallback2 {
    /**
     * Chooses the branch in each switch; unlisted values fall into the default branches, which
     * treat the owner as kind 25, 21 or 29, depending on the method.
     */
    public final int kind;
    /**
     * Untyped so one class can serve many popups; some branches reach the popup through a wrapper
     * such as MultiTaskCallback or TaggedCallback, whose own owner field holds it.
     */
    public final Object owner;

    public PopCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each case reads its row from the owner's adapter at position, so position must index the
        // data list that adapter currently holds.
        switch (kind) {
            case 4: { // GoodsExpiringSelectPop: shares the expiring goods
                GoodsExpiringSelectPop pop = (GoodsExpiringSelectPop) owner;
                GoodsCountBean item = (GoodsCountBean) pop.expiringAdapter.getData().get(position);
                FamilyMessageActivity activity = pop.listener.activity;
                // Dismissed before the checks below, so the popup closes even when nothing is
                // sent.
                pop.dismiss();
                // Returns while an earlier send is still pending or when cloud login fails;
                // requestPending is set only after both checks pass, so a refused attempt leaves
                // it unchanged.
                if (activity.requestPending || !activity.ensureCloudLogin()) {
                    return;
                }
                activity.requestPending = true;
                String cover = AppDataUtils.resolveImagePath(activity.getApplicationContext(), item.getGoodsCover());
                // Only a cover value starting with http is shared; a local path, null or empty
                // result becomes an empty string, so receivers never get a device-local file path.
                String onlineCover = TextUtils.isEmpty(cover) || !cover.startsWith("http") ? "" : cover;
                String name = item.getGoodsName() == null ? "" : item.getGoodsName();
                // The JSON text becomes the message content; a JSONException is swallowed, leaving
                // whatever fields were added before it.
                JSONObject json = new JSONObject();
                try {
                    json.put("name", name);
                    json.put("expirationTime", item.getExpirationTime());
                    json.put("cover", onlineCover);
                    json.put("count", item.getCount());
                } catch (JSONException ignored) {
                }
                // The deep link repeats the fields, plus the goods class, as query parameters
                // under the mylibrary scheme; a null name or class becomes an empty string.
                Uri link = new Uri.Builder().scheme("mylibrary").authority("share_goods_expiring")
                        .appendQueryParameter("name", name)
                        .appendQueryParameter("class", item.getGoodsClass() == null ? "" : item.getGoodsClass())
                        .appendQueryParameter("count", String.valueOf(item.getCount()))
                        .appendQueryParameter("expirationTime", item.getExpirationTime())
                        .appendQueryParameter("cover", onlineCover).build();
                sendMessage(activity, json.toString(), link.toString());
                return;
            }
            case 5: { // GoodsSubclassPop: the picked subclass
                GoodsSubclassPop pop = (GoodsSubclassPop) owner;
                // The dispatcher is optional; the popup is dismissed whether or not one is set.
                if (pop.dispatcher != null) {
                    pop.dispatcher.onCategorySelected((GoodsCategoryBean) pop.adapter.getData().get(position));
                }
                pop.dismiss(true);
                return;
            }
            case 9: { // LinkSelectPop: shares the link
                LinkSelectPop pop = (LinkSelectPop) owner;
                LinkManageBean item = (LinkManageBean) pop.adapter.getData().get(position);
                FamilyMessageActivity activity = pop.activity.activity;
                pop.dismiss();
                if (activity.requestPending || !activity.ensureCloudLogin()) {
                    return;
                }
                // An empty or null link is rejected with a toast before requestPending is set, so
                // a later pick is still allowed.
                if (TextUtils.isEmpty(item.getLink())) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "链接为空");
                    return;
                }
                activity.requestPending = true;
                String name = item.getName() == null ? "" : item.getName();
                Uri link = new Uri.Builder().scheme("mylibrary").authority("share_link")
                        .appendQueryParameter("name", name)
                        .appendQueryParameter("remark", item.getDescribe() == null ? "" : item.getDescribe())
                        .appendQueryParameter("url", item.getLink()).build();
                // The display name is the message content, while the deep link carries name,
                // remark and url.
                sendMessage(activity, name, link.toString());
                return;
            }
            case 10: { // MarkdownQuerySelectPop: the picked search or record entry
                MarkdownQuerySelectPop pop = (MarkdownQuerySelectPop) owner;
                ToggleOption option = (ToggleOption) pop.adapter.getData().get(position);
                MarkdownTestActivity activity = pop.onSelect.activity;
                pop.dismiss();
                // option.count works as an entry code here: some codes insert a fixed search link
                // at once, some open a second picker whose listener inserts the result, and any
                // other code goes to the quick-add branch.
                switch (option.count) {
                    case 3:
                        activity.insertLink(option.label, "mylibrary://bill_search");
                        return;
                    case 9:
                        activity.insertLink(option.label, "mylibrary://todo_search");
                        return;
                    case 7:
                        activity.insertLink(option.label, "mylibrary://movie_search");
                        return;
                    case 14:
                        new BillRecordSelectPop(activity, new MarkdownSelectionListener(activity, option, 0), false).show();
                        return;
                    case 15:
                        new TodoRecordSelectPop(activity, new MarkdownSelectionListener(activity, option, 1), false).show();
                        return;
                    case 5:
                        new MovieSelectPop(activity, pop.onSelect).show();
                        return;
                    case 6:
                        new CountdownDaySelectPop(activity, pop.onSelect, false).show();
                        return;
                    case 16:
                        new ContactSelectBottomPop(activity, new ArrayList<>(), true, false, pop.onSelect).show();
                        return;
                    case 20:
                        activity.insertLink(option.label, "mylibrary://file_manager");
                        return;
                    default: {
                        // Quick-add entries carry 1000 plus the index of their key in sorted order.
                        String[] optionIds = (String[]) QuickAddRouter.addLabels.keySet().toArray(new String[0]);
                        // Sorting gives the keys a fixed order regardless of the map's iteration
                        // order, which the index in option.count depends on.
                        Arrays.sort(optionIds);
                        int index = option.count - 1000;
                        if (index >= 0 && index < optionIds.length) {
                            activity.insertLink(option.label, "mylibrary://" + optionIds[index]);
                        }
                        return;
                    }
                }
            }
            case 11: { // MarkdownSearchBottomPop: jumps to the matched block
                MarkdownSearchBottomPop pop = (MarkdownSearchBottomPop) owner;
                app.adapter.NamedCount hit = (app.adapter.NamedCount) pop.adapter.getData().get(position);
                pop.dismiss();
                // The hit's count field is used as the line to scroll to in the markdown activity.
                pop.onSelect.activity.scrollToLine(hit.count);
                return;
            }
            case 14: { // MoodSelectTagPop: the picked tag
                MoodSelectTagPop pop = (MoodSelectTagPop) owner;
                String tag = (String) pop.adapter.getData().get(position);
                // The callback is optional; the popup closes either way.
                if (pop.callback != null) {
                    pop.callback.onText(tag);
                }
                pop.dismiss(true);
                return;
            }
            case 23: { // SelectStringPop2: the picked plan type
                SelectStringPop2 pop = (SelectStringPop2) owner;
                if (pop.selectListener != null) {
                    // Only the row position is reported, so the listener maps it to a plan type
                    // itself.
                    pop.selectListener.onSelect(position);
                }
                pop.dismiss(true);
                return;
            }
            default: { // 25, TodoDayCalendarPop: rows already in the day list stay as they are
                TodoDayCalendarPop pop = (TodoDayCalendarPop) owner;
                CheckedText item = (CheckedText) pop.adapter.getData().get(position);
                // Rows already checked ignore clicks; any other row flips enabled and only that
                // row is redrawn.
                if (!item.checked) {
                    item.enabled = !item.enabled;
                    pop.adapter.notifyItemChanged(position);
                }
                return;
            }
        }
    }

    /**
     * Builds a text message with a 32-character hex id (a random UUID without its four hyphens),
     * marks the current account as sender and lets resolveItemType derive the item type from that
     * account before the presenter sends it; FamilyMessageHandler mode 0 receives the outcome.
     */
    private static void sendMessage(FamilyMessageActivity activity, String content, String link) {
        FamilyMessageBean msg = new FamilyMessageBean();
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setType("text");
        msg.setContent(content);
        msg.setLink(link);
        msg.setUserId(activity.selfAccount);
        msg.resolveItemType(activity.selfAccount);
        activity.presenter.sendMessage(msg, new FamilyMessageHandler(activity, 0));
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 19: { // PersonalInformationHistoryPop: delete after confirmation
                // Clicks on any other child view of the row are ignored.
                if (view.getId() != R.id.iv_delete) {
                    return;
                }
                PersonalInformationHistoryPop pop = (PersonalInformationHistoryPop) owner;
                OkOrCancelPop confirmPop = new OkOrCancelPop(pop.getContext(), "确定删除该记录吗？");
                // The OK callback points back to this object with the row position and code 9, so
                // nothing is deleted unless the user confirms.
                confirmPop.setOkCallback(new app.ui.callback.TaggedCallback(this, position, 9));
                confirmPop.showPopupWindow();
                return;
            }
            default: { // 21, QuickActionComboRunPop: run a step or tick it off
                QuickActionComboRunPop pop = (QuickActionComboRunPop) owner;
                ContentRecord record = (ContentRecord) pop.items.get(position);
                // A null row and rows whose count is 3 ignore both buttons.
                if (record == null || record.count == 3) {
                    return;
                }
                // The done icon toggles the step unless the popup is read-only; progress and the
                // listener's step count are refreshed after each toggle.
                if (view.getId() == R.id.iv_done) {
                    if (pop.readOnly) {
                        return;
                    }
                    record.read = !record.read;
                    pop.refreshProgress();
                    if (pop.onCompleteListener != null) {
                        pop.onCompleteListener.updateQuickActionStep(pop.completedCount);
                    }
                } else if (view.getId() == R.id.tv_execute) {
                    // Executing marks the step done even in read-only mode, reports progress, then
                    // dismisses before running the action.
                    record.read = true;
                    pop.refreshProgress();
                    if (pop.onCompleteListener != null) {
                        pop.onCompleteListener.updateQuickActionStep(pop.completedCount);
                    }
                    pop.dismiss(true);
                    if (pop.onCompleteListener != null) {
                        // The step's summary is a URI whose host names the quick action and whose
                        // query holds its parameters; the full string is passed along as well.
                        Uri uri = Uri.parse(record.summary);
                        ((QuickActionHandler) pop.onCompleteListener.owner).runQuickAction(uri.getHost(), HomeFragment.parseQueryParams(uri), record.summary);
                    }
                }
                return;
            }
        }
    }

    /** Kind 3: GoodsAccessorySelectPop's confirm, the goods leaves its parent. */
    @Override
    public final void execute() {
        // Deletes the goods's rows in goods_accessory, clears pop.accessory and reloads the marks;
        // the old parent is kept first so the listener receives both the goods and the parent it
        // left.
        GoodsDetailPop pop = ((GoodsDetailListener) owner).pop;
        AppDatabaseHelper helper = new AppDatabaseHelper(pop.getContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("goods_accessory", "goods_id = ?", new String[]{pop.goods.getId()});
        // The helper is closed straight after the delete; the database handle is not used
        // afterwards.
        helper.close();
        GoodsBean parent = pop.accessory;
        pop.accessory = null;
        pop.loadMarks();
        if (pop.goodsChangeListener != null) {
            pop.goodsChangeListener.onGoodsChanged(pop.goods, parent);
        }
    }

    /** Kind 22: QuizQuestionAddPop's count. */
    @Override
    public final boolean validate(String content) {
        // Trims the input first, so " 5 " writes "5" into countText and returns true; zero is
        // accepted, a negative number returns false silently and a non-number shows a toast and
        // returns false.
        QuizQuestionAddPop pop = (QuizQuestionAddPop) owner;
        try {
            if (Integer.parseInt(content.trim()) < 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            AppDataUtils.showLongToast(pop.getContext(), "请输入数字");
            return false;
        }
        pop.countText.setText(content.trim());
        return true;
    }

    /** Kind 20: QuickActionAddPop's goods pick becomes a goods_use quick action. */
    @Override
    public final void onGoodsSelected(GoodsBean goods) {
        // The quick action's link carries the goods id and its icon is the goods cover; creation
        // and update time share one now value.
        QuickActionAddPop pop = (QuickActionAddPop) owner;
        Activity activity = pop.getContext();
        String now = AppUtils.now();
        QuickActionBean bean = new QuickActionBean();
        bean.setId(UUID.randomUUID().toString().replace("-", ""));
        bean.setName(goods.getName());
        bean.setActionLink("mylibrary://goods_use?id=" + goods.getId());
        bean.setIconName(goods.getCover());
        bean.setCreateTime(now);
        bean.setUpdateTime(now);
        AppDataUtils.insertQuickAction(activity.getApplicationContext(), bean);
        AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
        // Posts an empty QuickActionEventBean on the default EventBus so subscribers learn that a
        // quick action was added.
        EventBus.getDefault().post(new QuickActionEventBean());
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 1: { // goods category saved
                MultiTaskCallback callback = (MultiTaskCallback) owner;
                ((GoodsClassAddPop) callback.owner).dismiss(true);
                if (callback.third != null) {
                    ((ValuePairListener) callback.third).onValuesChanged((String) callback.first, (String) callback.second);
                }
                return;
            }
            case 2: { // goods count written back
                GoodsDetailPop pop = ((GoodsDetailCallback) owner).pop;
                // The count view is refreshed only after the store confirms the write.
                pop.showCount();
                if (pop.goodsChangeListener != null) {
                    pop.goodsChangeListener.onEditClicked();
                }
                return;
            }
            case 15:
            case 16: { // attribute, last watch time
                // Kinds 15 and 16 reach the same MovieDetailBottomPop through different wrappers;
                // both only ask the popup's callback to reset.
                MovieDetailBottomPop pop = kind == 15 ? ((MovieAttrPickerCallback) owner).pop : (MovieDetailBottomPop) ((MovieDetailTimeSetListener) owner).host.owner;
                if (pop.callback != null) {
                    pop.callback.onReset();
                }
                return;
            }
            case 17: { // the note text
                TaggedCallback callback = (TaggedCallback) owner;
                MovieDetailBottomPop pop = (MovieDetailBottomPop) ((ContactLookupCallback) callback.owner).pop;
                // The note is copied into the in-memory movie only after the store reports
                // success.
                pop.movie.setReview((String) callback.value);
                if (pop.callback != null) {
                    pop.callback.onReset();
                }
                return;
            }
            case 18: { // last watch time after a progress change
                MovieDetailBottomListener listener = (MovieDetailBottomListener) owner;
                // The new time goes into both the movie object and the visible label, then the
                // optional callback resets.
                listener.pop.movie.setLastTime(listener.text);
                listener.pop.lastTimeText.setText(listener.text);
                if (listener.pop.callback != null) {
                    listener.pop.callback.onReset();
                }
                return;
            }
            case 27: { // the accepted invitation is in the day list
                TodoDayInviteAcceptPop pop = (TodoDayInviteAcceptPop) ((TaggedCallback) owner).owner;
                AppDataUtils.showLongToast(pop.getContext(), "添加成功");
                // Widgets are refreshed so they show the newly accepted item.
                TodoDayActivity.updateWidgets(pop.getContext());
                return;
            }
            default: { // 29, TodoDayMonthPop: marks the month's days that hold to-dos
                TodoDayMonthPop pop = (TodoDayMonthPop) owner;
                // Keeps the first ten characters of each create time as a day key; null, empty or
                // shorter times are skipped, and a null result leaves every day unmarked.
                HashSet<String> days = new HashSet<>();
                if (result != null) {
                    for (Object item : (List) result) {
                        String day = ((TodoDayBean) item).getCreateTime();
                        if (!TextUtils.isEmpty(day) && day.length() >= 10) {
                            days.add(day.substring(0, 10));
                        }
                    }
                }
                // pop.date must start with a four-digit year, a separator and a two-digit month;
                // characters 0 to 3 give the year and 5 to 6 the month.
                int year = Integer.parseInt(pop.date.substring(0, 4));
                int month = Integer.parseInt(pop.date.substring(5, 7));
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Calendar months are zero-based, hence month - 1; the day is set to 1 so
                // DAY_OF_WEEK below is the weekday of the month's first day.
                calendar.set(year, month - 1, 1);
                // Monday first: a month starting on Sunday gets six blank cells.
                int padding = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
                if (padding < 0) {
                    padding += 7;
                }
                ArrayList<ScheduleItem2> cells = new ArrayList<>();
                for (int i = 0; i < padding; i++) {
                    // Blank cells have empty text and date, so they never match a to-do day or
                    // today.
                    cells.add(new ScheduleItem2("", "", false, false));
                }
                // Today is found by exact string match, so todayDate must use the same zero-padded
                // year-month-day form as the cells.
                String today = AppUtils.todayDate();
                int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 1; i <= maxDays; i++) {
                    String date = String.format("%04d-%02d-%02d", year, month, i);
                    ScheduleItem2 cell = new ScheduleItem2(String.valueOf(i), date, false, today.equals(date));
                    // enabled marks the days that hold at least one to-do.
                    cell.enabled = days.contains(date);
                    cells.add(cell);
                }
                // Masks off the alpha byte and prints the RGB part as six uppercase hex digits,
                // e.g. 0xFF123456 becomes #123456.
                String color = String.format("#%06X", (0xFFFFFF & pop.getContext().getColor(R.color.color_blue)));
                // Passing this routes taps on a day back to onDayClick.
                pop.calendarView.setupCalendar(color, cells, this);
                return;
            }
        }
    }

    @Override
    public final void onError3(String message) {
        // Each kind only shows the message as a toast, reaching its context through the same
        // wrapper chain as onSuccess.
        switch (kind) {
            case 1:
                AppDataUtils.showLongToast(((GoodsClassAddPop) ((MultiTaskCallback) owner).owner).getContext(), message);
                return;
            case 2:
                AppDataUtils.showLongToast(((GoodsDetailCallback) owner).pop.getContext(), message);
                return;
            case 15:
                AppDataUtils.showLongToast(((MovieAttrPickerCallback) owner).pop.getContext(), message);
                return;
            case 16:
                AppDataUtils.showLongToast(((MovieDetailBottomPop) ((MovieDetailTimeSetListener) owner).host.owner).getContext(), message);
                return;
            case 17:
                AppDataUtils.showLongToast(((MovieDetailBottomPop) ((ContactLookupCallback) ((TaggedCallback) owner).owner).pop).getContext(), message);
                return;
            case 18:
                AppDataUtils.showLongToast(((MovieDetailBottomListener) owner).pop.getContext(), message);
                return;
            case 27:
                AppDataUtils.showLongToast(((TodoDayInviteAcceptPop) ((TaggedCallback) owner).owner).getContext(), message);
                return;
            default:
                AppDataUtils.showLongToast(((TodoDayMonthPop) owner).getContext(), message);
                return;
        }
    }

    /** Kind 29: a day of the month pop opens that day. */
    @Override
    public final void onDayClick(String selectedDate) {
        TodoDayMonthPop pop = (TodoDayMonthPop) owner;
        // Dismisses first; an empty or null date only closes the popup.
        pop.dismiss();
        if (!TextUtils.isEmpty(selectedDate)) {
            pop.activity.activity.selectDate(selectedDate);
        }
    }

    /** Kind 13: MoodAddPop's colour bar follows the stars. */
    public final void onRatingChanged(int star) {
        MoodAddPop pop = (MoodAddPop) owner;
        // Without a mood type no colour is applied.
        if (pop.moodType != null) {
            pop.applyScoreColor(star, pop.moodType.getColor());
        }
    }

    /** Kind 24: the happiness score of EmotionAddActivity. */
    @Override
    public final void onIndexSelected(int star) {
        EmotionAddActivity activity = ((StarPop) owner).host.activity;
        activity.happinessValue = star;
        // Zero clears the label; any other score is shown followed by a unit suffix.
        activity.binding.starView.setText(star == 0 ? "" : star + "分");
    }

    /** Kind 12: pictures picked for MedRecordEditPop, nine at most. */
    @Override
    public final void onResult(ArrayList<LocalMedia> result) {
        MedRecordEditPop pop = (MedRecordEditPop) owner;
        // Stops once coverPaths holds nine entries, counting the ones already there; e.g. with 7
        // present and 4 usable picks, only the first 2 are added. Empty paths are skipped and do
        // not count.
        for (LocalMedia media : result) {
            if (pop.coverPaths.size() >= 9) {
                break;
            }
            String path = media.getAvailablePath();
            if (!TextUtils.isEmpty(path)) {
                pop.coverPaths.add(path);
            }
        }
        // The joined text and the adapter are refreshed even when nothing was added.
        pop.coverPathsText = pop.joinCoverPaths();
        if (pop.coverAdapter != null) {
            pop.coverAdapter.setNewInstance(pop.resolveCoverUrls());
        }
    }

    /**
     * Cancelling the picker changes nothing.
     */
    @Override
    public final void onCancel() {
    }
}
