/*
 * Handles taps on the data view edit page, chosen by the views code fixed at construction. The
 * type buttons set activity.selectedType and swap the highlight between the line and pie buttons.
 * The insert buttons put a separator into dataInput. Save checks the input, fills a DataViewBean,
 * and then inserts or updates a row in data_views. The default case is a delete that needs two
 * taps. Save and delete both post a DataViewChangedEvent and close the page.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import model.DataViewChangedEvent;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

/**
 * 数据表编辑页的点击回调，由 final 常量 views 区分：
 * 0 返回，1 选择折线，2 选择饼状，3 插入“=”，4 插入“,”，5 保存，其余为删除（需点击两次确认）。
 */
public final class DataViewAddActions implements ObjectConsumer {

    public final int views;
    public final DataViewAddActivity activity;

    public DataViewAddActions(DataViewAddActivity activity, int views) {
        this.activity = activity;
        this.views    = views;
    }

    @Override
    public void accept(Object o) {
        switch (views) {
            case 0: {
                int defaultType = DataViewAddActivity.DEFAULT_TYPE;
                activity.finish();
                break;
            }
            case 1:
                // selectedType 0 means line and 1 means pie; save turns them into the type strings
                // line and pie.
                activity.selectedType = 0;
                activity.binding.lineType.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                activity.binding.lineType.setTextColor(activity.getColor(R.color.white));
                // The other button gets a transparent background and a title colour, so only one
                // button looks selected.
                activity.binding.pieType.setBackgroundColor(activity.getColor(R.color.color_translate));
                activity.binding.pieType.setTextColor(activity.getColor(R.color.color_title_3));
                break;
            case 2:
                activity.selectedType = 1;
                activity.binding.pieType.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                activity.binding.pieType.setTextColor(activity.getColor(R.color.white));
                activity.binding.lineType.setBackgroundColor(activity.getColor(R.color.color_translate));
                activity.binding.lineType.setTextColor(activity.getColor(R.color.color_title_3));
                break;
            case 3:
                DataViewAddActivity.insertText(activity.binding.dataInput, "=");
                break;
            case 4:
                DataViewAddActivity.insertText(activity.binding.dataInput, ",");
                break;
            case 5:
                // Checks run in the order name, data, parse. The first failure shows a toast,
                // focuses that field and stops the save.
                String trimmedDataViewName = CommonHelper.getTrimmedText(activity.binding.nameInput);
                if (TextUtils.isEmpty(trimmedDataViewName)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    activity.binding.nameInput.requestFocus();
                    break;
                }

                String trimmedDataViewTemplate = CommonHelper.getTrimmedText(activity.binding.dataInput);
                if (TextUtils.isEmpty(trimmedDataViewTemplate)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入数据");
                    activity.binding.dataInput.requestFocus();
                    break;
                }

                // Data that is not empty but gives an empty map from parseKeyValueMap is rejected.
                if (LocalDataUtils.parseKeyValueMap(trimmedDataViewTemplate).isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "没有解析出有效数据，请检查格式");
                    activity.binding.dataInput.requestFocus();
                    break;
                }

                // A null activity.dataView means a new record. Otherwise the loaded bean is edited
                // in place and keeps its id.
                DataViewBean dataView = activity.dataView == null ? new DataViewBean() : activity.dataView;
                dataView.setName(trimmedDataViewName);
                // For any other selectedType value, the bean's type stays as it was.
                if (activity.selectedType == 0) {
                    dataView.setType("line");
                } else if (activity.selectedType == 1) {
                    dataView.setType("pie");
                }
                // now is stored only on the bean. The timestamp columns below take
                // LocalDataUtils.nowDateTime instead.
                String now = AppUtils.now();
                dataView.setUpdatedAt(now);
                dataView.setData(trimmedDataViewTemplate);
                // New rows get both created_at and updated_at; no id column is written.
                if (activity.dataView == null) {
                    dataView.setCreatedAt(now);
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();

                    values.put("name", dataView.getName());
                    values.put("description", dataView.getDescription());
                    values.put("type", dataView.getType());
                    values.put("data", dataView.getData());
                    values.put("config", dataView.getConfig());
                    values.put("thumbnail", dataView.getThumbnail());
                    values.put("position", dataView.getPosition());
                    values.put("status", dataView.getStatus());
                    values.put("version_name", dataView.getVersionName());
                    values.put("category_id", dataView.getCategoryId());
                    values.put("created_at", LocalDataUtils.nowDateTime());
                    values.put("updated_at", LocalDataUtils.nowDateTime());
                    writableDatabase.insert("data_views", null, values);
                    // The helper is closed straight after the single insert.
                    appDatabaseHelper.close();
                } else {
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();

                    values.put("name", dataView.getName());
                    values.put("description", dataView.getDescription());
                    values.put("type", dataView.getType());
                    values.put("data", dataView.getData());
                    values.put("config", dataView.getConfig());
                    values.put("thumbnail", dataView.getThumbnail());
                    values.put("position", dataView.getPosition());
                    values.put("status", dataView.getStatus());
                    values.put("version_name", dataView.getVersionName());
                    values.put("category_id", dataView.getCategoryId());
                    values.put("updated_at", LocalDataUtils.nowDateTime());
                    // Of the timestamps, the update writes only updated_at, so created_at keeps
                    // its first value. The row is matched by the bean's id.
                    writableDatabase.update("data_views", values, "id = ?",
                            new String[]{String.valueOf(dataView.getId())});
                    appDatabaseHelper.close();
                }
                EventBus.getDefault().post(new DataViewChangedEvent());
                activity.finish();
                break;
            default:
                // The first tap only arms the delete: the button turns red, its label becomes a
                // confirm prompt, and enabled becomes false. The next tap runs the delete.
                if (activity.enabled) {
                    activity.binding.deleteFrame
                            .setBackgroundResource(R.drawable.bg_red_color_corner_50);
                    activity.binding.deleteText
                            .setText("确认删除");
                    activity.binding.deleteText
                            .getPaint().setFlags(0);
                    activity.binding.deleteText
                            .setTextColor(activity.getColor(R.color.color_title_2));
                    activity.enabled = false;
                } else {
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    // Deletes by activity.dataView's id, so this path needs an existing record
                    // loaded into the page.
                    writableDatabase.delete("data_views", "id = ?", new String[]{String.valueOf(activity.dataView.getId())});
                    appDatabaseHelper.close();
                    EventBus.getDefault().post(new DataViewChangedEvent());
                    activity.finish();
                }
                break;
        }
    }
}
