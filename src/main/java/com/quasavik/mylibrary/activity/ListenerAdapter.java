/*
 * Routes callbacks from many interfaces back into the screens that own them. Each instance stores
 * a target object and an integer type code, and most callback methods switch on that code to
 * decide how to cast the target and which screen's fields, views, database rows or events to
 * update. Some methods ignore the code and always cast the target to one fixed class, so the
 * instance passed as a listener must be built with a target of the class that method expects.
 * onSuccess sends codes 1 and 9 on to onListLoaded, and onError sends every error to onError3, so
 * those pairs share their branches. The only state is the two final fields set in the constructor.
 */
package com.quasavik.mylibrary.activity;
import android.content.ContentValues;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MoodMonthBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.bean.RecordEntry;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.MarkdownChecklist;
import com.quasavik.mylibrary.data.TodoItem;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.quasavik.mylibrary.pop.NotificationAddPop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.QrCodeScanClickListener;
import com.quasavik.mylibrary.pop.QrCodeScanPop;
import com.quasavik.mylibrary.pop.NotificationDeleteHandler;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.CardNoteActionHandler;
import app.adapter.OptionItem;
import app.disposal.HabitUtils;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import model.FlagState;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Both fields are fixed at construction, so one instance always runs the same branch of every
 * callback it receives. A target of the wrong class for the chosen branch only fails with a
 * ClassCastException when that callback fires, not when the listener is created.
 */
public final class ListenerAdapter implements com.chad.library.adapter.base.listener.OnItemClickListener, com.quasavik.mylibrary.data.ResultListener, com.quasavik.mylibrary.data.ResultCallback, com.quasavik.mylibrary.pop.GoodsSelectCallback, com.quasavik.mylibrary.pop.OnOptionSelectedListener, com.quasavik.mylibrary.pop.Resettable, com.quasavik.mylibrary.pop.SelectionListener, com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia>, app.travel.async.TravelCallback, com.quasavik.mylibrary.pop.StringValidator, com.chad.library.adapter.base.listener.OnItemChildClickListener, com.quasavik.mylibrary.widget.LevelChangeListener, com.quasavik.mylibrary.pop.InputValidator, com.quasavik.mylibrary.pop.TextInputCallback, com.quasavik.mylibrary.widget.IndexSelectListener, com.quasavik.mylibrary.data.DataCallback, okhttp3.Callback, app.cloud2.ResultCallback, com.quasavik.mylibrary.pop.SaveListener {
    /**
     * Branch selector read by the switching callbacks. Codes with no case fall to each method's
     * default branch, and in most methods that branch casts the target to yet another class.
     */
    public final int type;
    /**
     * The object the callbacks act on. It is either a screen itself or a wrapper whose own target
     * field holds the screen, depending on the branch.
     */
    public final Object target;

    /**
     * Stores both values without checks. A null target only fails later, at the first cast or
     * member access in a callback.
     */
    public ListenerAdapter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Codes 1, 2 and 23 show a long toast, and code 9 shows one on the MainActivity branch. Codes
     * 1 and 2 show the message unchanged, 9 puts a prefix before it, and 23 ignores it and shows
     * fixed text. Any other code drops the error without notice.
     */
    @Override
    public final void onError3(String str) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 1:
                AppDataUtils.showLongToast((GoodsSortActivity) obj, str);
                return;
            case 2:
                AppDataUtils.showLongToast((GoodsStatusEditActivity) obj, str);
                return;
            case 9:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((MainActivity) obj).getApplicationContext(), "读取旅游计划失败: " + str);
                return;
            case 23:
                AppDataUtils.showLongToast(((PictureClearActivity) obj).getApplicationContext(), "添加失败");
                return;
            default:
                return;
        }
    }

    /** The error of data.ResultCallback and app.cloud2.ResultCallback: the same branches as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    /**
     * The boolean tells the calling popup whether the text was accepted. Code 10 always accepts
     * it. The default branch rejects text equal to the improvement's current content and accepts
     * anything else after saving it.
     */
    @Override
    public final boolean validate(String str) {
        boolean z = true;
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 10:
                MenstrualRecordActivity menstrualRecordActivity = (MenstrualRecordActivity) obj;
                SimpleDateFormat simpleDateFormat = MenstrualRecordActivity.dateFormat;
                // The remark is saved through the activity first, then the label and the selected
                // bean's remark are set to the same string, so the stored value, the screen and
                // the in-memory bean stay in step.
                menstrualRecordActivity.saveValues("remark", str);
                menstrualRecordActivity.binding.tvRemark.setText(str);
                menstrualRecordActivity.selectedBean.getBean().remark = str;
                return true;
            default:
                // The target here is a CallbackDispatcher whose own target is a
                // MoodDetailTagListener and whose position picks the row in that activity's
                // improvement adapter.
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) obj;
                List data = ((MoodDetailTagListener) callbackDispatcher.target).activity.improveAdapter.getData();
                int position = callbackDispatcher.position;
                // Unchanged text returns false and skips the database write and the redraw. A null
                // str would throw a NullPointerException here, because equals is called on it.
                if (str.equals(((MoodImproveBean) data.get(position)).getContent())) {
                    z = false;
                } else {
                    Object obj2 = callbackDispatcher.target;
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(((MoodDetailTagListener) obj2).activity.getApplicationContext());
                    ContentValues improveValues = new ContentValues();
                    improveValues.put("content", str);
                    // Updates the mood_improve row whose id matches the item at that position,
                    // then closes the helper right away. The bean and the adapter row are updated
                    // only after the database write.
                    appDatabaseHelper.getWritableDatabase().update("mood_improve", improveValues, "id = ?", new String[]{((MoodImproveBean) ((MoodDetailTagListener) obj2).activity.improveAdapter.getData().get(position)).getId()});
                    appDatabaseHelper.close();
                    ((MoodImproveBean) ((MoodDetailTagListener) obj2).activity.improveAdapter.getData().get(position)).setContent(str);
                    ((MoodDetailTagListener) obj2).activity.improveAdapter.notifyItemChanged(position);
                }
                return z;
        }
    }

    @Override
    public final void execute() {
        // Code 13 deletes a mood tag and everything filed under it. Code 18 deletes a movie
        // through the search screen's repository. Every other code reloads the personal
        // information history.
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 13:
                MoodDetailTagListener moodDetailTagListener = (MoodDetailTagListener) obj;
                AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(moodDetailTagListener.activity.getApplicationContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper2.getWritableDatabase();
                MoodDetailActivity moodDetailActivity = moodDetailTagListener.activity;
                // All three deletes key on the same tag string read from the activity: the tag row
                // by name, then the moods and improvements whose tag column matches.
                writableDatabase.delete("mood_tag", "name = ?", new String[]{moodDetailActivity.tag});
                writableDatabase.delete("mood", "tag = ?", new String[]{moodDetailActivity.tag});
                writableDatabase.delete("mood_improve", "tag = ?", new String[]{moodDetailActivity.tag});
                appDatabaseHelper2.close();
                // Both events are posted before the activity finishes, so listeners for them hear
                // about the deletion while this screen is still open.
                EventBus.getDefault().post(new FlagState());
                EventBus.getDefault().post(new MoodEventBean());
                moodDetailActivity.finish();
                return;
            case 18:
                // The handler's holder is a MultiActionCallback whose target is the search screen,
                // and its payload is the movie to delete. Completion is reported to an
                // ActionDispatcher3 with code 11 that wraps this instance.
                MultiTaskHandler multiTaskHandler = (MultiTaskHandler) obj;
                ((MovieSearchActivity) ((MultiActionCallback) multiTaskHandler.holder).target).searchRepository.deleteMovie(new ActionDispatcher3(this, 11), ((MovieBean) multiTaskHandler.payload).getId());
                return;
            default:
                int i2 = PersonalInformationHistoryActivity.DEFAULT_VALUE;
                ((PersonalInformationHistoryActivity) obj).loadHistory();
                return;
        }
    }

    /**
     * Ignores the type code. The target must be an ImportCallback that wraps a MovieActivity.
     * Opens a text-entry popup with an empty default, and its OK result goes to a
     * MovieActivityListener with code 8.
     */
    @Override
    public final void onClear() {
        MovieActivity movieActivity = (MovieActivity) ((ImportCallback) this.target).target;
        int i = MovieActivity.defaultFlag;
        // Throws a NullPointerException at this point if the wrapped activity is null, before any
        // popup is built.
        movieActivity.getClass();
        GetTextPop getTextPop = new GetTextPop(movieActivity.getApplicationContext(), "观影分类：", "");
        getTextPop.setOkListener(new MovieActivityListener(movieActivity, 8));
        getTextPop.showPopupWindow();
    }

    @Override
    public final void onSave(String str, String str2) {
        // Ignores the type code. The first string goes to the showType0View label and the second
        // to title2View, both on the QuickActionBillTempActivity wrapped by this ReadyCallback.
        ReadyCallback activityCallback4 = (ReadyCallback) this.target;
        ((QuickActionBillTempActivity) activityCallback4.target).binding.showType0View.setText(str);
        ((TextView) ((QuickActionBillTempActivity) activityCallback4.target).binding.title2View).setText(str2);
    }

    @Override
    public final void onIndexChanged(int i) {
        Object obj = this.target;
        // The color is applied only when the activity has a mood type with a non-empty color
        // string. Otherwise a change of index leaves the views unchanged.
        if (((MoodAddActivity) obj).moodType == null || ((MoodAddActivity) obj).moodType.getColor() == null || ((MoodAddActivity) obj).moodType.getColor().isEmpty()) {
            return;
        }
        ((MoodAddActivity) obj).applyEmotionColor(i, ((MoodAddActivity) obj).moodType.getColor());
    }

    @Override
    public final void onGoodsSelected(GoodsBean goodsBean) {
        // Stores the chosen goods id for the later save and shows its name at once.
        GoodsValueAddActivity goodsValueAddActivity = (GoodsValueAddActivity) this.target;
        goodsValueAddActivity.goodsId = goodsBean.getId();
        ((TextView) goodsValueAddActivity.binding.labelTwo).setText(goodsBean.getName());
        // The price field is filled only for a positive price, so a price of 0 leaves whatever the
        // user already typed. A price of 12.5 writes "12.5" and places the cursor at index 4, the
        // end of the text.
        if (goodsBean.getPrice() > 0.0) {
            ((EditText) goodsValueAddActivity.binding.inputOne).setText("" + goodsBean.getPrice());
            ((EditText) goodsValueAddActivity.binding.inputOne).setSelection(((EditText) goodsValueAddActivity.binding.inputOne).getText().toString().length());
        }
    }

    @Override
    public final void onTextEntered(String str) {
        // The entered text is not used. Any confirmation opens the category editor for the
        // movie_media_type key on the wrapped MovieActivity.
        CategoryEditActivity.launch((MovieActivity) ((ImportCallback) this.target).target, "movie_media_type");
    }

    /**
     * Selecting a position has no effect through this adapter.
     */
    @Override
    public final void onPositionSelected(int i) {
    }

    @Override
    public final void onResult(ArrayList<LocalMedia> arrayList) {
        // An empty result returns at once. Otherwise only the first picked item is used, and any
        // further items are ignored.
        if (arrayList.isEmpty()) {
            return;
        }
        Object obj = this.target;
        // The picked item's path is parsed as a URI and turned back into a file-system path before
        // the existence check.
        File file = new File(AppDataUtils.getFilePathFromUri(((ImageBedListActivity) obj).getApplicationContext(), Uri.parse(arrayList.get(0).getPath())));
        if (file.exists()) {
            ((ImageBedListActivity) obj).uploader.uploadImage(file, new CallbackDispatcher4(this, 29));
        } else {
            AppDataUtils.showLongToast(((ImageBedListActivity) obj).getApplicationContext(), "文件不存在，请检查路径");
        }
    }

    /**
     * Selecting an index has no effect through this adapter.
     */
    @Override
    public final void onIndexSelected(int i) {
    }

    /**
     * Called from onSuccess for codes 1 and 9. Code 1 stores and shows the sorted goods list. Any
     * other code treats the list as travel plans.
     */
    public final void onListLoaded(List list) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 1:
                GoodsSortActivity goodsSortActivity = (GoodsSortActivity) obj;
                // The incoming list becomes the activity's list itself, so the position updates
                // below change the same objects the adapter shows.
                goodsSortActivity.goodsList = list;
                // Each item's position is set to its current index, so three items get 0, 1 and 2.
                // Any order used before is replaced by the order of the loaded list.
                for (int i2 = 0; i2 < goodsSortActivity.goodsList.size(); i2++) {
                    ((GoodsBean) goodsSortActivity.goodsList.get(i2)).setPosition(i2);
                }
                goodsSortActivity.adapter.setList(goodsSortActivity.goodsList);
                return;
            default:
                // With no plans, the travel plans are fetched again and the add screen opens from
                // the fetch callback. With at least one plan, only the first one is previewed.
                if (list == null || list.isEmpty()) {
                    MainActivity mainActivity = (MainActivity) obj;
                    int i3 = TravelPlanAddActivity.NO_ID;
                    HabitUtils.createTravelPlanService(mainActivity).fetchAll(new CallbackDispatcher3(mainActivity, () -> mainActivity.startActivity(new Intent(mainActivity, TravelPlanAddActivity.class))));
                    return;
                } else {
                    TravelPlanPreviewActivity.launch((MainActivity) obj, (TravelPlanBean) list.get(0));
                    return;
                }
        }
    }

    @Override
    public final void onValueChanged(int i, String str) {
        // The int is the color used for the label's text and the string is stored as the theme
        // color and shown as the label's text.
        IconCalendarEditActivity iconCalendarEditActivity = (IconCalendarEditActivity) this.target;
        iconCalendarEditActivity.themeColor = str;
        iconCalendarEditActivity.binding.tvThemeColorValue.setText(str);
        iconCalendarEditActivity.binding.tvThemeColorValue.setTextColor(i);
    }

    /**
     * Cancelling has no effect through this adapter.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onClick(int i) {
        int i2;
        // Code 4 sets the repeat type of a habit. Every other code saves a task sort order for the
        // project screen and reloads it.
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 4:
                HabitAddActivity habitAddActivity = (HabitAddActivity) obj;
                // Clicking the type that is already set does nothing, so the weekday or day list
                // already built is not rebuilt.
                if (habitAddActivity.tempType != i) {
                    habitAddActivity.tempType = i;
                    // Type 0 and type 3 clear the list. Type 1 builds seven weekday entries and
                    // type 2 builds 31 day entries. In each case the label text is set first.
                    if (i == 0) {
                        habitAddActivity.binding.tvTempType.setText("无");
                        CommonHelper.resetList(habitAddActivity.tempAdapter);
                    } else if (i == 1) {
                        // The helper sets the label and returns a new empty list. Each weekday
                        // name is then added to it unchecked, in order.
                        ArrayList textReturnEmptyList = UiHelper.setTextReturnEmptyList(habitAddActivity.binding.tvTempType, "周");
                        Iterator it = Arrays.asList("一", "二", "三", "四", "五", "六", "日").iterator();
                        while (it.hasNext()) {
                            CommonHelper.addHabitBean((String) it.next(), false, textReturnEmptyList);
                        }
                        habitAddActivity.tempAdapter.setList(textReturnEmptyList);
                    } else if (i == 2) {
                        ArrayList textReturnEmptyList2 = UiHelper.setTextReturnEmptyList(habitAddActivity.binding.tvTempType, "月");
                        // The bound is exclusive, so the days run from "1" to "31" and every entry
                        // starts unchecked.
                        for (int day = 1; day < 32; day++) {
                            textReturnEmptyList2.add(new SelectionState(day + "", false));
                        }
                        habitAddActivity.tempAdapter.setList(textReturnEmptyList2);
                    } else if (i == 3) {
                        habitAddActivity.binding.tvTempType.setText("已过");
                        CommonHelper.resetList(habitAddActivity.tempAdapter);
                    }
                    // Runs for any changed type. A value outside 0 to 3 is still stored and this
                    // still runs, while the label and list stay as they were.
                    habitAddActivity.updateTempVisibility();
                    return;
                }
                return;
            default:
                ProjectActivity projectActivity = (ProjectActivity) obj;
                int[] iArr = AppPreferences.lightTypeColors;
                // Values above 1 are saved as 0, so a click index of 2 stores order 0 and an index
                // of 1 stores 1. Values of 1 or below are stored unchanged.
                if (i > 1) {
                    i2 = 0;
                } else {
                    i2 = i;
                }
                PrefsStore.getInstance(projectActivity.getApplicationContext()).putInt(i2, "orderBy");
                int i5 = ProjectActivity.DEFAULT_MODE;
                // Reloads after the new order is saved, so the reload reads the updated orderBy
                // preference.
                projectActivity.loadTasks(false);
                return;
        }
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        // A network failure is logged and reported to the user with a toast.
        e.printStackTrace();
        // OkHttp calls this on a background thread, so the toast is posted to the activity's UI
        // thread.
        PodcastActivity podcastActivity = (PodcastActivity) this.target;
        podcastActivity.runOnUiThread(() -> AppDataUtils.showLongToast(podcastActivity.getApplicationContext(), "加载文本异常"));
    }

    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) {
        Object obj = this.target;
        // On success the body is read in full on the callback thread, and the text is handed to
        // the UI thread in a DeferredTaskRunnable with code 18.
        if (response.isSuccessful()) {
            try {
                ((PodcastActivity) obj).runOnUiThread(new DeferredTaskRunnable(this, response.body().string(), 18));
            } catch (IOException e) {
                AppDataUtils.showLongToast(((PodcastActivity) obj).getApplicationContext(), "加载文本异常");
            }
        } else {
            // A failed status closes the response and shows the user nothing.
            response.close();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Codes 1 and 9 pass the result list to onListLoaded. Code 2 tells the goods status screen
        // its save succeeded. Code 23 confirms with a toast and posts a flag-state event. The
        // default branch loads a checklist note into the prediction screen.
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 1:
                onListLoaded((List) obj);
                return;
            case 2:
                GoodsStatusEditActivity.onSaveSuccess((GoodsStatusEditActivity) obj2);
                return;
            case 9:
                onListLoaded((List) obj);
                return;
            case 23:
                AppDataUtils.showLongToast(((PictureClearActivity) obj2).getApplicationContext(), "已添加到待办");
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            default:
                // The target is a ReadyCallback that wraps a PredictionActivity. A null note is
                // read as empty content.
                NoteBean noteBean = (NoteBean) obj;
                PredictionActivity predictionActivity = (PredictionActivity) ((ReadyCallback) obj2).target;
                int[] iArr = PredictionActivity.COLORS;
                predictionActivity.getClass();
                String str = "";
                if (noteBean != null) {
                    str = noteBean.content;
                }
                // The checklist parser returns sections in insertion order, each mapped to its
                // items. Sections with no items are left out.
                LinkedHashMap parse = MarkdownChecklist.parse(str);
                ArrayList arrayList = new ArrayList();
                for (Map.Entry entry : (Iterable<Map.Entry>) parse.entrySet()) {
                    if (!((List) entry.getValue()).isEmpty()) {
                        String str2 = (String) entry.getKey();
                        // Each section adds one enabled header row and then one disabled row per
                        // item. The item rows carry the item text, its checked state and its index
                        // within the section. A section with two items gives three rows: the
                        // header, then items with counts 0 and 1.
                        OptionItem optionItem = new OptionItem();
                        optionItem.enabled = true;
                        optionItem.title = str2;
                        arrayList.add(optionItem);
                        for (int i2 = 0; i2 < ((List) entry.getValue()).size(); i2++) {
                            TodoItem todoItem = (TodoItem) ((List) entry.getValue()).get(i2);
                            String str3 = (String) entry.getKey();
                            String str4 = todoItem.text;
                            boolean checked = todoItem.checked;
                            OptionItem optionItem2 = new OptionItem();
                            optionItem2.enabled = false;
                            optionItem2.title = str3;
                            optionItem2.subtitle = str4;
                            optionItem2.selected = checked;
                            optionItem2.count = i2;
                            arrayList.add(optionItem2);
                        }
                    }
                }
                predictionActivity.adapter.setList(arrayList);
                // Today is detected by string equality between today's date and the selected date.
                // The today marker is then added to the label.
                boolean equals = AppUtils.todayDate().equals(predictionActivity.selectedDate);
                predictionActivity.binding.tvDate.setText(equals ? StringUtils.concat(new StringBuilder(), predictionActivity.selectedDate, "（今天）") : predictionActivity.selectedDate);
                String str5 = null;
                // The loop compares strings in lexicographic order. Only whether an earlier date
                // exists matters here, and str5 ends as the last earlier date in iteration order.
                Iterator it = predictionActivity.dates.iterator();
                while (true) {
                    if (it.hasNext()) {
                        String str6 = (String) it.next();
                        if (str6.compareTo(predictionActivity.selectedDate) < 0) {
                            str5 = str6;
                        }
                    } else {
                        break;
                    }
                }
                // The previous button shows only when an earlier date exists. The today button
                // shows when another day is selected, and the today marker shows only for today.
                predictionActivity.binding.tvPrevious.setVisibility(str5 != null ? View.VISIBLE : View.INVISIBLE);
                predictionActivity.binding.tvToday.setVisibility(!equals ? View.VISIBLE : View.INVISIBLE);
                predictionActivity.binding.viewToday.setVisibility(equals ? View.VISIBLE : View.GONE);
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Codes 0 and 8 change a selection. Codes 15 to 26 open detail views or start screens for
        // the clicked row. Any other code shows a QR code for a scan record.
        int i2 = this.type;
        Object obj = this.target;
        switch (i2) {
            case 0:
                GoodsSettingActivity goodsSettingActivity = (GoodsSettingActivity) obj;
                // The title is taken first and cleared only when the clicked row turns out to be
                // the one already checked, so a second click deselects it.
                goodsSettingActivity.selectedTitle = ((SelectionState) adapter.getData().get(i)).title;
                // Unchecks every checked row. For example, with A checked, clicking B unchecks A
                // and then checks B. Clicking A while it is checked unchecks it and returns with
                // an empty title.
                for (int i3 = 0; i3 < adapter.getItemCount(); i3++) {
                    if (((SelectionState) adapter.getData().get(i3)).checked) {
                        ((SelectionState) adapter.getData().get(i3)).checked = false;
                        adapter.notifyItemChanged(i3);
                        if (i3 == i) {
                            goodsSettingActivity.selectedTitle = "";
                            return;
                        }
                    }
                }
                ((SelectionState) adapter.getData().get(i)).checked = true;
                adapter.notifyItemChanged(i);
                return;
            case 8:
                LinkManageActivity linkManageActivity = (LinkManageActivity) obj;
                // Acts as a single choice: every row is unchecked, then only the clicked row is
                // checked.
                for (int row = 0; row < linkManageActivity.categoryAdapter.getItemCount(); row++) {
                    if (((SelectionState) linkManageActivity.categoryAdapter.getData().get(row)).checked) {
                        ((SelectionState) linkManageActivity.categoryAdapter.getData().get(row)).checked = false;
                        adapter.notifyItemChanged(row);
                    }
                }
                ((SelectionState) linkManageActivity.categoryAdapter.getData().get(i)).checked = true;
                adapter.notifyItemChanged(i);
                // Row 0 sets the category to an empty string. Any other row uses its title as the
                // category.
                if (i == 0) {
                    linkManageActivity.category = "";
                } else {
                    linkManageActivity.category = ((SelectionState) linkManageActivity.categoryAdapter.getData().get(i)).title;
                }
                // Always reloads with both flags false. When the search box has text, it reloads a
                // second time with the second flag true.
                linkManageActivity.loadLinks(false, false);
                if (!TextUtils.isEmpty(linkManageActivity.binding.etSearch.getText())) {
                    linkManageActivity.loadLinks(false, true);
                    return;
                }
                return;
            case 15:
                MoodMonthActivity moodMonthActivity = (MoodMonthActivity) obj;
                // Day cells without a date are ignored.
                if (TextUtils.isEmpty(((MoodMonthBean) moodMonthActivity.dayAdapter.getData().get(i)).getDate())) {
                    return;
                }
                // Mood types are indexed by id, so each mood on that date gets its type's name and
                // color. A mood whose type id is unknown gets empty strings for both.
                HashMap hashMap = new HashMap();
                Iterator<MoodTypeBean> it = moodMonthActivity.beans.iterator();
                while (it.hasNext()) {
                    MoodTypeBean next = it.next();
                    hashMap.put(next.getId(), next);
                }
                ArrayList<MoodBean> findMoodsByDate = app.data2.AppDataUtils.getMoodsByMonth(moodMonthActivity.getApplicationContext(), ((MoodMonthBean) moodMonthActivity.dayAdapter.getData().get(i)).getDate());
                Iterator<MoodBean> it2 = findMoodsByDate.iterator();
                while (it2.hasNext()) {
                    MoodBean next2 = it2.next();
                    if (hashMap.containsKey(next2.getType())) {
                        next2.setTypeName(((MoodTypeBean) hashMap.get(next2.getType())).getName());
                        next2.setTypeColor(((MoodTypeBean) hashMap.get(next2.getType())).getColor());
                    } else {
                        next2.setTypeName("");
                        next2.setTypeColor("");
                    }
                }
                moodMonthActivity.eventAdapter.setList(findMoodsByDate);
                return;
            case 19:
                MovieSearchActivity movieSearchActivity = (MovieSearchActivity) obj;
                // The bottom popup has a shadow, is destroyed on dismiss and can be closed with
                // back. Its actions go to a CallbackDispatcher with the row position and code 8.
                XPopup.Builder builder = new XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                PopupInfo popupOptions = builder.popupInfo;
                popupOptions.hasShadowBg = bool;
                popupOptions.isDestroyOnDismiss = true;
                popupOptions.isDismissOnBackPressed = bool;
                int i5 = 8;
                BasePopupView movieDetailBottomPop = new MovieDetailBottomPop(movieSearchActivity, (MovieBean) movieSearchActivity.adapter.getData().get(i), new CallbackDispatcher(this, i, i5), false);
                movieDetailBottomPop.popupInfo = popupOptions;
                movieDetailBottomPop.show();
                return;
            case 20:
                NotificationListActivity notificationActivity = (NotificationListActivity) obj;
                // A negative value means the notification time is still ahead. For example, a time
                // 90 s ahead gives -90, and the timer starts with 90 seconds. The division
                // truncates toward zero, so 1.5 s ahead gives 1 second, and 0.5 s ahead gives 0,
                // which shows the time-passed toast.
                long elapsedSeconds = (System.currentTimeMillis() - ((ScheduledNotificationBean) notificationActivity.adapter.getData().get(i)).getTime()) / 1000;
                if (elapsedSeconds < 0) {
                    int i7 = WorkTimerActivity.DEFAULT_VALUE;
                    Intent intent = new Intent(notificationActivity, WorkTimerActivity.class);
                    intent.putExtra("extra_countdown_seconds", (int) (-elapsedSeconds));
                    notificationActivity.startActivity(intent);
                    return;
                }
                Toast.makeText(notificationActivity, "通知时间已过", Toast.LENGTH_SHORT).show();
                return;
            case 26:
                ProgressVisualizationActivity progressVisualizationActivity = (ProgressVisualizationActivity) obj;
                ProgressProjectBean project = progressVisualizationActivity.project;
                ProgressTaskBean taskBean = (ProgressTaskBean) progressVisualizationActivity.adapter.getData().get(i);
                int i13 = ProgressVisualizationTaskAddActivity.DEFAULT_TYPE;
                // Opens the task editor with the whole project and the clicked task as extras.
                Intent taskIntent = new Intent(progressVisualizationActivity, ProgressVisualizationTaskAddActivity.class);
                taskIntent.putExtra("projectBean", project);
                taskIntent.putExtra("bean", taskBean);
                progressVisualizationActivity.startActivity(taskIntent);
                return;
            default:
                QrCodeScanActivity qrCodeScanActivity = (QrCodeScanActivity) obj;
                Context applicationContext = qrCodeScanActivity.getApplicationContext();
                RecordEntry entry = (RecordEntry) qrCodeScanActivity.adapter.getData().get(i);
                // Copy and delete actions in the popup report back through a CallbackDispatcher
                // with the row position and code 10.
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, i, 10);
                QrCodeScanPop qrCodeScanPop = new QrCodeScanPop(applicationContext);
                qrCodeScanPop.torchOn = true;
                qrCodeScanPop.setContentView(R.layout.pop_qr_code_scan);
                qrCodeScanPop.scanResult = entry;
                qrCodeScanPop.scanCallback = callbackDispatcher;
                ImageView imageView = (ImageView) qrCodeScanPop.findViewById(R.id.iv_qr_code);
                String title = entry.title;
                Bitmap bitmap;
                try {
                    // The record's title is encoded as a QR code. With a requested size of 0, the
                    // matrix size comes from the encoded content, one cell per module.
                    com.google.zxing.common.BitMatrix matrix = new com.google.zxing.MultiFormatWriter().encode(title, BarcodeFormat.QR_CODE, 0, 0);
                    int width = matrix.getWidth();
                    int height = matrix.getHeight();
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        int rowStart = y * width;
                        for (int x = 0; x < width; x++) {
                            // Row-major fill, index = y * width + x.
                            pixels[rowStart + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }
                    // The bitmap has the matrix's own size, and its stride equals the width to
                    // match the row-major pixel array.
                    Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    bitmap = createBitmap;
                } catch (Exception e2) {
                    Bitmap bitmap2 = null;
                    e2.printStackTrace();
                    bitmap = bitmap2;
                }
                imageView.setImageBitmap(bitmap);
                ((TextView) qrCodeScanPop.findViewById(R.id.tv_content)).setText(entry.title);
                // throttleFirst keeps only the first tap in each 300 ms window, so a double tap
                // copies or deletes once. Handler code 0 copies and code 1 deletes.
                HabitUtils.clicksOf(qrCodeScanPop.findViewById(R.id.ll_copy)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QrCodeScanClickListener(qrCodeScanPop, 0));
                HabitUtils.clicksOf(qrCodeScanPop.findViewById(R.id.ll_delete)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QrCodeScanClickListener(qrCodeScanPop, 1));
                qrCodeScanPop.showPopupWindow();
                return;
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        int i2 = this.type;
        Object obj = this.target;
        switch (i2) {
            case 11:
                if (view.getId() == R.id.rcf_message) {
                    MessageAddActivity messageAddActivity = (MessageAddActivity) obj;
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean bool = Boolean.TRUE;
                    PopupInfo popupOptions = builder.popupInfo;
                    popupOptions.hasShadowBg = bool;
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.isDismissOnBackPressed = bool;
                    // Both task handlers are bound to the same adapter and position, with codes 0
                    // and 1 telling them apart.
                    BasePopupView todoDetailBottomPop = new TodoDetailBottomPop(messageAddActivity, (TodoBean) messageAddActivity.adapter.getData().get(i), new TodoItemTask(this, adapter, i, 0), new TodoItemTask(this, adapter, i, 1));
                    todoDetailBottomPop.popupInfo = popupOptions;
                    todoDetailBottomPop.show();
                    return;
                }
                return;
            default:
                // Reuses the add popup to edit an existing entry. It is prefilled with the row's
                // text and minute count, with the cursor at the end of each field.
                NotificationSettingActivity notificationSettingActivity = (NotificationSettingActivity) obj;
                Context applicationContext = notificationSettingActivity.getApplicationContext();
                TextCountPair textCountPair = (TextCountPair) notificationSettingActivity.adapter.getData().get(i);
                NotificationAddPop notificationAddPop = new NotificationAddPop(applicationContext);
                notificationAddPop.setContentView(R.layout.pop_notification_add);
                notificationAddPop.initViews();
                notificationAddPop.contentInput.setText(textCountPair.text);
                notificationAddPop.contentInput.setSelection(textCountPair.text.length());
                notificationAddPop.minuteInput.setText("" + textCountPair.count);
                EditText editText = notificationAddPop.minuteInput;
                editText.setSelection(editText.getText().toString().length());
                // OK and delete each get a NotificationSettingCallback bound to the same row
                // position, and both buttons ignore taps within 300 ms of the last one.
                HabitUtils.clicksOf(notificationAddPop.findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(notificationAddPop, new NotificationSettingCallback(this, i), 8));
                ((TextView) notificationAddPop.findViewById(R.id.tv_del)).setVisibility(View.VISIBLE);
                HabitUtils.clicksOf(notificationAddPop.findViewById(R.id.tv_del)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new NotificationDeleteHandler(notificationAddPop, new NotificationSettingCallback(this, i)));
                notificationAddPop.showPopupWindow();
                return;
        }
    }
}
