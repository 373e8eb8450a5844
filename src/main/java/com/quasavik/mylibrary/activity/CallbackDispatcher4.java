/*
 * Routes callbacks from lists, popups, database queries and network requests to many different
 * screens, chosen by an integer mode fixed at construction. Each interface method casts target to
 * the screen type its mode implies, then updates that screen's fields and views, shows a toast,
 * starts another screen or posts an EventBus event. Some methods reach the screen through a
 * callback wrapper held in target, such as MultiActionCallback2, GoodsCountCallback or
 * ListenerAdapter. onSuccess fans out by mode into onDone or showResults, so the creator must pick
 * the mode that matches the target and the result type; a mismatch fails with ClassCastException
 * at the cast.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrencoskun.tableview.TableView;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.bean.DecisionMakingBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsValueBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.NamedToggle;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.bean.message.HomeTimelineRefreshEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.FoodEatGramsPop;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.FileListAdapter;
import app.dispatch2.ActionHandler;
import model.GoodsChangedEvent;
import model.GoodsLocationChangedEvent;
import model.RefreshEvent2;
import model.WorkQuery;
import org.greenrobot.eventbus.EventBus;
import app.dispatch.UiHelper;
import razerdp.basepopup.BasePopupWindow;
import app.net.AppUtils;

/**
 * Holds only the two final fields, so one instance serves one screen's callbacks; calling a method
 * whose expected target type differs from the real target throws ClassCastException.
 */
public final class CallbackDispatcher4 implements app.cloud2.ResultCallback, com.chad.library.adapter.base.listener.OnItemClickListener, app.countdown.OperationCallback, com.chad.library.adapter.base.listener.OnItemChildClickListener, com.quasavik.mylibrary.data.QueryListener, com.quasavik.mylibrary.pop.Resettable, com.quasavik.mylibrary.pop.TextSelectCallback, com.quasavik.mylibrary.pop.GoodsActionListener, app.sync3.ResultListener, com.quasavik.mylibrary.pop.SaveListener, com.quasavik.mylibrary.pop.ResultListener, app.tagsync.ResultCallback, com.quasavik.mylibrary.pop.ValueChangeCallback, com.quasavik.mylibrary.data.ResultListener, com.quasavik.mylibrary.data.DataCallback, com.quasavik.mylibrary.pop.SelectionListener, app.habit.task.ResultListener, app.network.Callback2 {

    // mode 决定 target 是哪个页面或回调对象
    public final int mode;
    /**
     * Held as Object and cast on each call; for some methods it is another callback whose own
     * target field holds the screen.
     */
    public final Object target;

    public CallbackDispatcher4(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onError(String error) {
        // Delegates so that both error interfaces share the mode switch in onError3.
        onError3(error);
    }

    @Override
    public final void onError3(String error) {
        // Modes 3, 8, 14 and 17 toast through the application context, while 9 and 24 pass the
        // activity itself; mode 1 drops the error without showing it.
        switch (mode) {
            case 1:
                break;
            case 3:
                AppDataUtils.showLongToast(((CountdownDayAddActivity) target).getApplicationContext(), error);
                break;
            case 8:
                AppDataUtils.showLongToast(((DrinkAddActivity) target).getApplicationContext(), error);
                break;
            case 9:
                AppDataUtils.showLongToast(((AlnoVoActivity) target), error);
                break;
            case 14:
                AppDataUtils.showLongToast(((FamilyBillInviteActivity) target).getApplicationContext(), error);
                break;
            case 17:
                com.quasavik.mylibrary.activity.FamilyTodoSearchActivity activity = (com.quasavik.mylibrary.activity.FamilyTodoSearchActivity) target;
                // Clears loading here, as showResults mode 17 does on success, so the flag is
                // reset whichever way the query ends.
                activity.loading = false;
                AppDataUtils.showLongToast(activity.getApplicationContext(), error);
                break;
            case 20:
                // Mode 20 reaches the GoodsActivity through three nested callback targets;
                // onDone's last branch walks the same chain.
                AppDataUtils.showLongToast((GoodsActivity) ((androidx.media3.exoplayer.b_2) ((ImportCallback) ((AdapterClickListener) target).target).target).d, error);
                break;
            case 24:
                AppDataUtils.showLongToast(((com.quasavik.mylibrary.activity.GoodsStatusEditActivity) target), error);
                break;
            default:
                ((com.quasavik.mylibrary.activity.HabitSortActivity) target).adapter.setList(new ArrayList<>());
                break;
        }
    }

    @Override
    public final void onText(String text) {
        // Called with a chosen table name: stores and shows it, then reads the whole table into
        // the preview grid.
        ExcelExportActivity activity = (ExcelExportActivity) target;
        activity.tableName = text;
        ((TextView) activity.binding.h).setText(text);
        String tableName = activity.tableName;

        // A new helper is opened on each call and closed in finally, together with the cursor,
        // even when the query fails.
        com.quasavik.mylibrary.utils.AppDatabaseHelper dbHelper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            // 表名无法参数绑定，按标识符加引号
            String query = "SELECT * FROM \"" + tableName.replace("\"", "\"\"") + "\"";
            cursor = db.rawQuery(query, null);

            // 字段名作为表头
            activity.rows = new ArrayList<>();
            // activity.rows receives the column names, which setAllItems takes as its first list.
            for (String columnName : cursor.getColumnNames()) {
                activity.rows.add(columnName);
            }

            // 行号与单元格数据
            activity.columns = new ArrayList<>();
            activity.selectedItems = new ArrayList<>();

            int index = 1; // 行号从 1 开始
            // Each row adds its 1-based number to activity.columns and a list of cell strings to
            // selectedItems, so both lists grow in step; getString gives null for SQL NULL cells,
            // and those nulls are kept.
            while (cursor.moveToNext()) {
                activity.columns.add(String.valueOf(index));
                index++;

                ArrayList<String> rowData = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String value = cursor.getString(i);
                    rowData.add(value);
                }
                activity.selectedItems.add(rowData);
            }

            // 按最大行号的位数调整行头宽度
            int maxDigits = String.valueOf(Math.max(0, index - 1)).length();
            int dynamicWidth = (maxDigits * 12) + 30;

            ((TableView) activity.binding.f).setRowHeaderWidth(AppUtils.dpToPx(activity.getApplicationContext(), dynamicWidth));

            // 加载数据到表格
            activity.adapter.setAllItems(activity.rows, activity.columns, activity.selectedItems);

        } catch (Exception e) {
            // setAllItems runs last in the try, so on any failure, including a missing table, the
            // grid keeps its old data even though the fields may already be partly replaced.
            AppDataUtils.showLongToast(activity.getApplicationContext(), "加载数据失败");
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.close();
        }
    }

    @Override
    public final void execute() {
        // Mode 11 passes the tag's name to imageLoader.dislikeComment, with a MultiActionCallback2
        // (mode 8) that wraps this dispatcher and the same name to receive the result.
        if (mode == 11) {
            com.quasavik.mylibrary.activity.EmotionTagEditActivity activity = (com.quasavik.mylibrary.activity.EmotionTagEditActivity) target;
            String tagId = activity.tag.getName();
            activity.imageLoader.dislikeComment(new MultiActionCallback2(this, tagId, 8), tagId);
        } else {
            // Otherwise deletes the location row and every goods_location_binding row that points
            // to its id, then posts the change event before the editor finishes.
            com.quasavik.mylibrary.utils.AppDatabaseHelper dbHelper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(((GoodsLocationAddActivity) target).getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("goods_location", "id = ?", new String[]{((GoodsLocationAddActivity) target).goodsLocation.getId()});
            db.delete("goods_location_binding", "goods_location_id = ?", new String[]{((GoodsLocationAddActivity) target).goodsLocation.getId()});
            dbHelper.close();
            EventBus.getDefault().post(new GoodsLocationChangedEvent());
            ((GoodsLocationAddActivity) target).finish();
        }
    }

    /**
     * Reached from onSuccess for modes 1, 3 and 20; the Void result carries nothing and is
     * ignored.
     */
    public final void onDone(Void ignored) {
        if (mode == 1) {
            // The event is posted before finish; the toast uses the application context, not the
            // finishing activity.
            EventBus.getDefault().post(new WorkQuery());
            ((CookBookEditActivity) target).finish();
            AppDataUtils.showLongToast(((CookBookEditActivity) target).getApplicationContext(), "保存成功");
        } else if (mode == 3) {
            EventBus.getDefault().post(new RefreshEvent2());
            ((CountdownDayAddActivity) target).finish();
        } else {
            // Remaining mode (20): deletes favourite, savings and status rows for one goods id,
            // which is read from the bean in the nested target chain.
            com.quasavik.mylibrary.utils.AppDatabaseHelper dbHelper = new com.quasavik.mylibrary.utils.AppDatabaseHelper((GoodsActivity) ((androidx.media3.exoplayer.b_2) ((ImportCallback) ((AdapterClickListener) target).target).target).d);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] whereArgs = {((GoodsBean) ((androidx.media3.exoplayer.b_2) ((ImportCallback) ((AdapterClickListener) target).target).target).c).getId()};
            db.delete("goods_favorite", "goods_id = ?", whereArgs);
            db.delete("bill_save_money", "goods_id = ?", whereArgs);
            db.delete("goods_status", "goods_id = ?", whereArgs);
            dbHelper.close();
            EventBus.getDefault().post(new HomeTimelineRefreshEventBean());
            // After the deletes, posts a flag-state event through UiHelper and calls
            // GoodsActivity.onMessageEvent directly, rather than posting a GoodsChangedEvent.
            UiHelper.postFlagState(EventBus.getDefault());
            ((GoodsActivity) ((androidx.media3.exoplayer.b_2) ((ImportCallback) ((AdapterClickListener) target).target).target).d).onMessageEvent(new GoodsChangedEvent());
        }
    }

    @Override
    public final void onSave(String a, String b) {
        // target is a MultiActionCallback2 whose target is the bill search screen; a goes to the
        // start date view and b to the end date view.
        MultiActionCallback2 callback = (MultiActionCallback2) target;
        ((com.quasavik.mylibrary.activity.FamilyBillSearchActivity) callback.target).tvStartDate.setText(a);
        ((com.quasavik.mylibrary.activity.FamilyBillSearchActivity) callback.target).tvEndDate.setText(b);
    }

    @Override
    public final void onValueChanged(int result, String id, String subclass) {
        // Updates the first aerobic entry whose id matches, then always recomputes the total; an
        // unknown id changes no entry but the total is still recomputed.
        GoodsCountCallback callback = (GoodsCountCallback) target;
        for (AerobicExerciseEventBean b : ((com.quasavik.mylibrary.activity.FitnessPlanActivity) callback.pop).aerobicBeans) {
            if (b.getId().equals(id)) {
                b.setStrSubclass(subclass);
                b.setResult(result);
                break;
            }
        }
        ((com.quasavik.mylibrary.activity.FitnessPlanActivity) callback.pop).updateAerobicTotal();
    }

    @Override
    public final void onError2(String error) {
        // The image bed screen is reached through the ListenerAdapter held in target.
        AppDataUtils.showLongToast(((com.quasavik.mylibrary.activity.ImageBedListActivity) ((ListenerAdapter) target).target).getApplicationContext(), error);
    }

    /**
     * The chosen times are stored on the invite screen first, and the views are then filled from
     * those fields.
     */
    @Override
    public final void onResult(String startTime, String endTime) {
        ((com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity) target).startTime = startTime;
        ((com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity) target).endTime = endTime;
        ((com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity) target).startTimeView.setText(((com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity) target).startTime);
        ((com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity) target).endTimeView.setText(((com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity) target).endTime);
    }

    @Override
    public final void onPositionSelected(int position) {
    }

    @Override
    public final void onGoodsChanged(GoodsBean old, GoodsBean newGoods) {
        com.quasavik.mylibrary.activity.FamilyActivity activity = ((FamilyActivity) ((MultiActionCallback2) target).target);
        // A null new goods skips the load; otherwise the count for its id is loaded into a
        // MultiActionCallback2 with mode 10 that carries the new bean.
        if (newGoods != null){
            GoodsCountRepository.loadGoodsCount(activity, newGoods.getId(), new MultiActionCallback2(activity, newGoods, 10));
        }
    }

    @Override
    public final void onAddClicked() {
        // Opens the add screen for the goods bean held in the wrapper's arg, with false as the
        // last argument.
        GoodsAddActivity.start((com.quasavik.mylibrary.activity.FamilyActivity) ((MultiActionCallback2) target).target, (GoodsBean) ((MultiActionCallback2) target).arg, false);
    }

    /**
     * Raw List whose element type depends on mode: WaterBean for 8, TagBean for 17, GoodsCountBean
     * for 24, and adapter items for HabitSortActivity otherwise.
     */
    public final void showResults(List arg0) {
        switch (mode) {
            case 8:
                // An empty search result shows a "no records" toast and opens no popup.
                if (arg0.isEmpty()) {
                    AppDataUtils.showLongToast(((DrinkAddActivity) target).getApplicationContext(), "没有找到相关记录");
                } else {
                    // The names list matches arg0 index by index; ListSelectCallback gets both
                    // lists so a picked position maps back to its WaterBean.
                    ArrayList<String> a = new ArrayList<>();
                    for (WaterBean b : (List<WaterBean>) arg0) a.add(b.getName());
                    DrinkAddActivity activity = (DrinkAddActivity) target;
                    activity.hideKeyboard();
                    GetListPop pop = new GetListPop(activity.getApplicationContext(), a);
                    pop.onSelectListener = new ListSelectCallback(this, 0, arg0, a);
                    pop.showPopupWindow();
                }
                break;
            case 17:
                ((com.quasavik.mylibrary.activity.FamilyTodoSearchActivity) target).loading = false;
                ((com.quasavik.mylibrary.activity.FamilyTodoSearchActivity) target).loaded = true;
                ((com.quasavik.mylibrary.activity.FamilyTodoSearchActivity) target).tagNames.clear();
                // Rebuilds the tag names in first-seen order, skipping null beans, empty names and
                // duplicates; e.g. [a, null, a, b] gives [a, b].
                for (TagBean b : (List<TagBean>) arg0) if (b != null && !TextUtils.isEmpty(b.getName()) && !((com.quasavik.mylibrary.activity.FamilyTodoSearchActivity) target).tagNames.contains(b.getName())) ((com.quasavik.mylibrary.activity.FamilyTodoSearchActivity) target).tagNames.add(b.getName());
                ((com.quasavik.mylibrary.activity.FamilyTodoSearchActivity) target).showTagChooser();
                break;
            case 24:
                // Only a result of exactly one count fills the creation time, and only when that
                // time is non-empty; zero or several results leave the field unchanged.
                if (arg0.size() == 1) {
                    String a = ((GoodsCountBean) arg0.get(0)).getCreateTime();
                    if (!TextUtils.isEmpty(a)) ((com.quasavik.mylibrary.activity.GoodsStatusEditActivity) target).binding.etCreateTime.setText(a);
                }
                break;
            default:
                ((com.quasavik.mylibrary.activity.HabitSortActivity) target).adapter.setList(arg0);
                break;
        }
    }

    @Override
    public final void onValueChanged(int arg0, String arg1) {
        ((HabitAddActivity) target).color = arg1;
        ((HabitAddActivity) target).binding.tvColor.setTextColor(arg0);
    }

    @Override
    public final void onSuccess(Object result) {
        // Modes 1, 3 and 20 go to onDone, and 8, 17, 24 and 28 go to showResults; each branch
        // casts the result to the type it needs.
        if (mode == 1) {
            onDone((Void) result);
        } else if (mode == 3) {
            onDone((Void) result);
        } else {
            switch (mode) {
                case 8:
                    showResults((List) result);
                    break;
                case 9:
                    // A null note skips setting the note id, but the screen still finishes.
                    NoteBean noteResponse = (NoteBean) result;
                    if (noteResponse != null) {
                        ((AlnoVoActivity) target).echoData.setNoteId(noteResponse.id);
                    }
                    ((AlnoVoActivity) target).finish();
                    break;
                case 14:
                    FamilyMessageBean familyMessageBean = (FamilyMessageBean) result;
                    ((FamilyBillInviteActivity) target).setResult(Activity.RESULT_OK);
                    ((FamilyBillInviteActivity) target).finish();
                    break;
                case 17:
                    showResults((List) result);
                    break;
                case 20:
                    onDone((Void) result);
                    break;
                case 24:
                    showResults((List) result);
                    break;
                case 28:
                    showResults((List) result);
                    break;
                default:
                    // Any other mode handles an upload: the result is cast to String, a success
                    // toast is shown, and the bucket listing is reloaded through a
                    // MultiActionCallback with mode 3.
                    String a = (String) result;
                    AppDataUtils.showLongToast(((com.quasavik.mylibrary.activity.ImageBedListActivity) ((ListenerAdapter) target).target).getApplicationContext(), "上传成功");
                    com.quasavik.mylibrary.activity.ImageBedListActivity activity = (com.quasavik.mylibrary.activity.ImageBedListActivity) ((ListenerAdapter) target).target;
                    com.quasavik.mylibrary.utils.ObjectStorageClient helper = activity.uploader;
                    MultiActionCallback listCallback = new MultiActionCallback(activity, 3);
                    okhttp3.HttpUrl request = helper.buildBucketUrl(listCallback);
                    // buildBucketUrl can return null, and then no listing request is made.
                    if (request != null) {
                        helper.listObjects(request, null, new ArrayList<>(), listCallback);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onEditClicked() {
        ((FamilyActivity) ((MultiActionCallback2) target).target).onMessageEvent(new model.MessageEvent("goods"));
    }

    @Override
    public final void onDeleteClicked() {
        // The prompt names the goods from the wrapper's arg; the OK action runs a MultiCallback
        // with mode 16 built around this dispatcher.
        com.quasavik.mylibrary.pop.OkOrCancelPop pop = new com.quasavik.mylibrary.pop.OkOrCancelPop(((com.quasavik.mylibrary.activity.FamilyActivity) ((MultiActionCallback2) target).target), "是否删除物品：" + ((GoodsBean) ((MultiActionCallback2) target).arg).getName());
        pop.setOkCallback(new MultiCallback(this, 16));
        // #66000000 is black at about 40% alpha, used as the dimmed backdrop.
        pop.setBackgroundColor(Color.parseColor("#66000000"));
        pop.showPopupWindow();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter listAdapter, View itemView, int position) {
        switch (mode) {
            case 2: {
                // Mode 2 opens the editor with the tapped bean as the "bean" extra; mode 6 and the
                // default case follow the same pattern for their own screens.
                CountdownDayBean bean = (com.quasavik.mylibrary.bean.CountdownDayBean) ((com.quasavik.mylibrary.activity.CountdownDayActivity) target).adapter.getData().get(position);
                Intent a = new Intent(((com.quasavik.mylibrary.activity.CountdownDayActivity) target), CountdownDayAddActivity.class);
                a.putExtra("bean", bean);
                ((com.quasavik.mylibrary.activity.CountdownDayActivity) target).startActivity(a);
                break;
            }
            case 5: {
                DataUsageDetailActivity activity = (DataUsageDetailActivity) target;
                // The position is checked against the data size, so an out-of-range tap does
                // nothing.
                DataUsageBean item = position >= 0 && position < activity.adapter.getData().size()
                        ? (DataUsageBean) activity.adapter.getData().get(position) : null;
                if (item != null) {
                    FileListAdapter adapter = activity.adapter;
                    if (adapter.selectionMode) {
                        // add returns false when the path is already selected, so it is removed
                        // instead; the pair of calls toggles selection for each tap.
                        if (!adapter.selectedKeys.add(item.path)) {
                            adapter.selectedKeys.remove(item.path);
                        }
                        adapter.notifyDataSetChanged();
                        activity.updateSelectionState();
                    } else {
                        // Outside selection mode only an existing, non-directory file is
                        // previewed; null paths, missing files and directories get the "no
                        // preview" toast.
                        File file = item.path != null ? new File(item.path) : null;
                        if (file != null && file.exists() && !file.isDirectory()) {
                            String fileName = file.getName();
                            // Checks run in order: a cached match opens the video player first,
                            // then the video, audio, image and .xlsx name checks; e.g. an image
                            // with a cached copy still goes to the video player.
                            File cachedFile = AppDataUtils.findCachedImageFile(activity.getApplicationContext(), fileName);
                            if (cachedFile != null) {
                                com.quasavik.mylibrary.activity.VideoPlayActivity.launch(activity, cachedFile.getAbsolutePath());
                            } else if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(fileName)) {
                                com.quasavik.mylibrary.activity.VideoPlayActivity.launch(activity, file.getAbsolutePath());
                            } else if (AppDataUtils.isAudioFileName(fileName)) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(file.getAbsolutePath());
                                // The audio and image viewers each get a one-item list and start
                                // index 0.
                                com.quasavik.mylibrary.activity.AudioPlayActivity.launch(activity, list, 0);
                            } else if (com.quasavik.mylibrary.data.AppDataUtils.isImageFileName(fileName)) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(file.getAbsolutePath());
                                com.quasavik.mylibrary.activity.ImageListActivity.start(activity, list, 0);
                            } else if (fileName.toLowerCase().endsWith(".xlsx")) {
                                // Only the file name, not the full path, is passed to the Excel
                                // preview.
                                com.quasavik.mylibrary.activity.ExcelPreviewActivity.start(activity, fileName);
                            } else {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无支持此格式");
                            }
                        } else {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "暂不支持预览");
                        }
                    }
                }
                break;
            }
            case 6: {
                DecisionMakingBean decisionMakingBean = (com.quasavik.mylibrary.bean.DecisionMakingBean) ((DecisionMakingActivity) target).decisionAdapter.getData().get(position);
                Intent decisionIntent = new Intent(((com.quasavik.mylibrary.activity.DecisionMakingActivity) target), DecisionMakingAddActivity.class);
                decisionIntent.putExtra("bean", decisionMakingBean);
                ((com.quasavik.mylibrary.activity.DecisionMakingActivity) target).startActivity(decisionIntent);
                break;
            }
            case 7:
                ((EditText) ((com.quasavik.mylibrary.activity.DecisionMakingAddActivity) target).binding.c).setText(((SelectionState) ((com.quasavik.mylibrary.activity.DecisionMakingAddActivity) target).categoryAdapter.getData().get(position)).title);
                CommonHelper.moveCursorToEnd(((EditText) ((com.quasavik.mylibrary.activity.DecisionMakingAddActivity) target).binding.c));
                break;
            case 28: {
                // FoodAddActivity's class list: the tapped class is the one checked, and the food
                // list shows its foods.
                com.quasavik.mylibrary.activity.FoodAddActivity activity = (com.quasavik.mylibrary.activity.FoodAddActivity) target;
                for (int i = 0; i < activity.classAdapter.getItemCount(); i++) {
                    ((SelectionState) activity.classAdapter.getData().get(i)).checked = i == position;
                }
                // Exactly one class is left checked, and its title is stored in selectedClass
                // before the adapter redraws and filterFoods runs.
                activity.selectedClass = ((SelectionState) activity.classAdapter.getData().get(position)).title;
                activity.classAdapter.notifyDataSetChanged();
                activity.filterFoods();
                break;
            }
            case 19: {
                // Mode 19 asks for grams in a popup; its OK button runs ActionHandler mode 29 with
                // the tapped position, wrapped in ClickActionHandler mode 1 together with the
                // popup.
                BasePopupWindow popupWindow = new FoodEatGramsPop(((com.quasavik.mylibrary.activity.FoodAddActivity) target).getApplicationContext(), "");
                ActionHandler okAction = new ActionHandler(this, position, 29);
                popupWindow.findViewById(R.id.tv_ok).setOnClickListener(new com.quasavik.mylibrary.pop.ClickActionHandler(popupWindow, okAction, 1));
                popupWindow.showPopupWindow();
                break;
            }
            default: {
                // Default case treats target as GoodsValueActivity and opens the add screen with
                // the tapped day bean.
                GoodsValueBean bean = (com.quasavik.mylibrary.bean.GoodsValueBean) ((com.quasavik.mylibrary.activity.GoodsValueActivity) target).dayAdapter.getData().get(position);
                Intent intent = new Intent(((com.quasavik.mylibrary.activity.GoodsValueActivity) target), GoodsValueAddActivity.class);
                intent.putExtra("bean", bean);
                ((com.quasavik.mylibrary.activity.GoodsValueActivity) target).startActivity(intent);
                break;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode) {
            case 4:
                // Only the selection icon reacts; other child views in mode 4 do nothing.
                if (view.getId() == R.id.iv_selected) {
                    boolean b = ((NamedToggle) ((com.quasavik.mylibrary.activity.DataPictureActivity) target).adapter.getData().get(position)).enabled;
                    ((NamedToggle) ((com.quasavik.mylibrary.activity.DataPictureActivity) target).adapter.getData().get(position)).enabled = (!b);
                    ((com.quasavik.mylibrary.activity.DataPictureActivity) target).adapter.notifyItemChanged(position);
                    // b is the state before the flip, so enabling adds one to selectedCount and
                    // disabling subtracts one, keeping the count equal to the enabled items.
                    if (!b) {
                        ((com.quasavik.mylibrary.activity.DataPictureActivity) target).selectedCount++;
                    } else {
                        ((com.quasavik.mylibrary.activity.DataPictureActivity) target).selectedCount--;
                    }
                    TextView a = ((TextView) ((com.quasavik.mylibrary.activity.DataPictureActivity) target).binding.f);
                    // The updated count is shown in a text view through UiHelper with an empty
                    // string argument.
                    app.dispatch.UiHelper.appendAndSetText(new StringBuilder(), ((com.quasavik.mylibrary.activity.DataPictureActivity) target).selectedCount, "", a);
                }
                break;
            default:
                // Default mode: an entry with a contact opens that contact; otherwise only an
                // entry with exactly one image opens a viewer, with a cached match going to the
                // video player, and zero or several images do nothing.
                if (((EmotionBean) ((com.quasavik.mylibrary.activity.EmotionSearchActivity) target).userAdapter.getData().get(position)).getContactBean() != null) {
                    ContactBean selectedUser = ((EmotionBean) ((com.quasavik.mylibrary.activity.EmotionSearchActivity) target).userAdapter.getData().get(position)).getContactBean();
                    ContactActivity.start(((com.quasavik.mylibrary.activity.EmotionSearchActivity) target), selectedUser);
                } else {
                    if (((EmotionBean) ((com.quasavik.mylibrary.activity.EmotionSearchActivity) target).userAdapter.getData().get(position)).getImages().size() == 1) {
                        File file = AppDataUtils.findCachedImageFile(((com.quasavik.mylibrary.activity.EmotionSearchActivity) target).getApplicationContext(), ((EmotionBean) ((com.quasavik.mylibrary.activity.EmotionSearchActivity) target).userAdapter.getData().get(position)).getImages().get(0));
                        if (file != null) {
                            com.quasavik.mylibrary.activity.VideoPlayActivity.launch(((com.quasavik.mylibrary.activity.EmotionSearchActivity) target), file.getAbsolutePath());
                        } else {
                            com.quasavik.mylibrary.activity.ImageListActivity.start(((com.quasavik.mylibrary.activity.EmotionSearchActivity) target), ((EmotionBean) ((com.quasavik.mylibrary.activity.EmotionSearchActivity) target).userAdapter.getData().get(position)).getImages(), 0);
                        }
                    }
                }
                break;
        }
    }
}
