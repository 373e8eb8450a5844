/*
 * Runs one of five actions on a shared DataExportPop, chosen by a mode fixed at construction: set
 * or clear the image-packing flag, set or clear the sync flag, close the popup, or start an
 * export. The flag actions also restyle the popup's matching pair of tab views, and the export
 * reads those same flags back. An export shows a progress message, copies many preferences into
 * the android_config table on the calling thread when sync mode is on, and then hands the
 * remaining work to a DeferredActionRunnable on a new thread. The popup's busy flag is only read
 * here, and closing or exporting is refused while it is set.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ClearTempCallback;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DeferredActionRunnable;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import app.data2.AppDataUtils;
import function.ObjectConsumer;

import java.util.ArrayList;

/**
 * Holds no state of its own besides the mode. Every flag it changes lives on the shared
 * DataExportPop, so handlers built with different modes on one popup see each other's choices.
 */
public final class DataExportPopHandler implements ObjectConsumer {

    /**
     * Popup whose flags, tab views, context and clearTemp callback the branches read or write.
     */
    public final DataExportPop exportPop;

    /**
     * switchCase becomes mode. 0 and 1 choose the image-packing tabs, 2 and 3 the sync tabs, and 4
     * closes the popup. Any other value, negative ones included, runs the export.
     */
    public DataExportPopHandler(DataExportPop pop, int switchCase) {
        this.mode = switchCase;
        exportPop = pop;
    }

    /**
     * Fixed at construction, so a given instance performs the same action on every call.
     */
    public final int mode;

    @Override
    public final void accept(Object arg) {
        // Each branch casts arg to kotlin.Unit without using it, so an argument of any other type
        // throws ClassCastException before the action runs.
        switch (mode) {
            // Sets packingImages and selects tabView0. The selected tab gets the
            // bg_bg1_color_corner_3 background and white text, and the other tab gets
            // color_translate as its background and color_title_3 as its text.
            case 0: {
                kotlin.Unit it = (kotlin.Unit) arg;
                exportPop.packingImages = true;
                TextView selected = exportPop.tabView0;
                selected.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                int color = exportPop.getContext().getColor(R.color.color_translate);
                TextView unselected = exportPop.tabView1;
                unselected.setBackgroundColor(color);
                selected.setTextColor(exportPop.getContext().getColor(R.color.white));
                unselected.setTextColor(exportPop.getContext().getColor(R.color.color_title_3));
                break;
            }
            // Mirror of case 0: packingImages is cleared and tabView1 becomes the selected tab.
            case 1: {
                kotlin.Unit it = (kotlin.Unit) arg;
                exportPop.packingImages = false;
                TextView selected = exportPop.tabView1;
                selected.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                int color = exportPop.getContext().getColor(R.color.color_translate);
                TextView unselected = exportPop.tabView0;
                unselected.setBackgroundColor(color);
                selected.setTextColor(exportPop.getContext().getColor(R.color.white));
                unselected.setTextColor(exportPop.getContext().getColor(R.color.color_title_3));
                break;
            }
            // The indices cross here: setting syncMode highlights tabView3, not tabView2, so the
            // mode number and the tab number don't match.
            case 2: {
                kotlin.Unit it = (kotlin.Unit) arg;
                exportPop.syncMode = true;
                TextView selected = exportPop.tabView3;
                selected.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                int color = exportPop.getContext().getColor(R.color.color_translate);
                TextView unselected = exportPop.tabView2;
                unselected.setBackgroundColor(color);
                selected.setTextColor(exportPop.getContext().getColor(R.color.white));
                unselected.setTextColor(exportPop.getContext().getColor(R.color.color_title_3));
                break;
            }
            // Clears syncMode, highlights tabView2 and restyles tabView3 as unselected.
            case 3: {
                kotlin.Unit it = (kotlin.Unit) arg;
                exportPop.syncMode = false;
                TextView selected = exportPop.tabView2;
                selected.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                int color = exportPop.getContext().getColor(R.color.color_translate);
                TextView unselected = exportPop.tabView3;
                unselected.setBackgroundColor(color);
                selected.setTextColor(exportPop.getContext().getColor(R.color.white));
                unselected.setTextColor(exportPop.getContext().getColor(R.color.color_title_3));
                break;
            }
            case 4: {
                kotlin.Unit it = (kotlin.Unit) arg;
                // Closing is skipped while the popup's busy flag is set, so the popup stays open
                // until that flag clears.
                if (!exportPop.busy) {
                    exportPop.dismiss(true);
                }
                break;
            }
            // Every mode outside 0–4 lands here and starts an export.
            default: {
                kotlin.Unit it = (kotlin.Unit) arg;
                exportData();
                break;
            }
        }
    }

    /**
     * Returns at once while busy is set. Otherwise it shows progress, rewrites android_config from
     * preferences when in sync mode, and then starts the background runnable. busy is read here
     * but never set.
     */
    private void exportData() {
        if (exportPop.busy) {
            return;
        }
        // The message text depends on packingImages: one message for image packing, another for a
        // plain export. The true argument is passed to showMessage unchanged.
        exportPop.showMessage(exportPop.packingImages ? "正在打包图片，请稍候" : "正在导出，请稍候", true);

        // Local copies fix the choice for this run. The runnable receives packingImages by value,
        // so a tab change after this point doesn't alter an export already started.
        boolean packingImages = exportPop.packingImages;
        boolean syncMode = exportPop.syncMode;

        // The activity comes from the popup's clearTemp callback and is the context handed to the
        // runnable. The preference reads use its application context instead.
        ClearTempCallback clearTempCallback = exportPop.clearTemp;
        Context activityContext = clearTempCallback.activity;
        // Sync mode only: the settings are written to android_config before the export thread
        // starts, and all of this runs on the calling thread.
        if (syncMode) {
            Context context = activityContext.getApplicationContext();
            // Each entry is built by AppDataUtils.configValue from a name and a string value. The
            // insert loop later reads the keys name and value from each entry, so configValue's
            // output must carry those keys.
            ArrayList<ContentValues> arrayList = new ArrayList<>();

            // Boolean settings are encoded as the strings 1 and 0; for example, auto-save turned
            // on gives the pair (auto_save, 1).
            arrayList.add(AppDataUtils.configValue("auto_save", AppPreferences.isAutoSave(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("status_bing_progress", AppPreferences.isStatusBarProgress(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("horizontal_scroll", AppPreferences.isHorizontalScroll(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("hide_description", AppPreferences.isHideDescription(context) ? "1" : "0"));
            // Numbers are turned into text by concatenating an empty string, so an int 2 becomes 2
            // while a float keeps its decimal part.
            arrayList.add(AppDataUtils.configValue("order_by", AppPreferences.getOrderBy(context) + ""));
            arrayList.add(AppDataUtils.configValue("suspended_submission", AppPreferences.isSuspendedSubmission(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("strikethrough", AppPreferences.isStrikethrough(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("change_progress_hide_pop", AppPreferences.isChangeProgressHidePop(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("dark_mode", AppPreferences.getDarkMode(context) + ""));
            // Each nested addEntryAndGet call receives the list and runs while the outer call's
            // arguments are evaluated, so anything it appends lands before the outer entry. The
            // object it returns supplies prefs for reading the outer value.
            arrayList.add(AppDataUtils.configValue("need_synchronization", CommonHelper.addEntryAndGet("show_synchronization_hint", PrefsStore.getInstance(context).prefs.getBoolean("showSynchronizationHint", false) ? "1" : "0", arrayList, context).prefs.getBoolean("needSynchronization", false) ? "1" : "0"));

            arrayList.add(AppDataUtils.configValue("calendar_add_task_show_pop", AppPreferences.isCalendarAddTaskShowPop(context) ? "1" : "0"));

            arrayList.add(AppDataUtils.configValue("prohibit_updates", CommonHelper.addEntryAndGet("show_create_time", AppPreferences.isShowCreateTime(context) ? "1" : "0", arrayList, context).prefs.getBoolean("prohibitUpdates", false) ? "1" : "0"));
            // A float getter with default 0 exports the string 0.0 when the key is missing.
            arrayList.add(AppDataUtils.configValue("bill_target_expenditure", PrefsStore.getInstance(context).preferences.getFloat("billTargetExpenditure", 0) + ""));
            arrayList.add(AppDataUtils.configValue("fitness_plan_data_1", CommonHelper.addEntryAndGet("bill_target_income", PrefsStore.getInstance(context).prefs.getFloat("billTargetIncome", 0) + "", arrayList, context).prefs.getString("fitnessPlanData1", "")));
            arrayList.add(AppDataUtils.configValue("fitness_plan_data_2", PrefsStore.getInstance(context).preferences.getString("fitnessPlanData2", "")));
            arrayList.add(AppDataUtils.configValue("fitness_plan_data_3", AppPreferences.getFitnessPlanData3(context)));
            arrayList.add(AppDataUtils.configValue("fitness_plan_data_5", CommonHelper.addEntryAndGet("fitness_plan_data_4", PrefsStore.getInstance(context).prefs.getInt("fitnessPlanData4", 0) + "", arrayList, context).prefs.getString("fitnessPlanData5", "")));
            arrayList.add(AppDataUtils.configValue("fitness_plan_all_data", AppPreferences.getFitnessPlanAllData(context)));
            arrayList.add(AppDataUtils.configValue("water_target", AppPreferences.getWaterTarget(context) + ""));
            arrayList.add(AppDataUtils.configValue("water_bind_goods_class", PrefsStore.getInstance(context).preferences.getString("waterBindGoodsClass", "")));
            arrayList.add(AppDataUtils.configValue("bill_default_account", AppPreferences.getBillDefaultAccount(context)));

            arrayList.add(AppDataUtils.configValue("home_control_v2", AppPreferences.getHomeControl(context)));
            arrayList.add(AppDataUtils.configValue("todo_day_month_show_not_finish", AppPreferences.getTodoDayMonthShowNotFinish(context) + ""));
            arrayList.add(AppDataUtils.configValue("calendar_size", AppPreferences.getCalendarSize(context) + ""));
            // Defaults differ from key to key. This one falls back to true, so an unset preference
            // exports as 1.
            arrayList.add(AppDataUtils.configValue("goods_value_date_type_number", PrefsStore.getInstance(context).preferences.getBoolean("goodsValueDateTypeNumber", true) ? "1" : "0"));

            arrayList.add(AppDataUtils.configValue("goods_value_yellow_price", AppPreferences.getGoodsYellowPrice(context)));
            arrayList.add(AppDataUtils.configValue("goods_value_green_price", AppPreferences.getGoodsGreenPrice(context)));
            arrayList.add(AppDataUtils.configValue("calendar_home_24_hour", PrefsStore.getInstance(context).preferences.getBoolean("calendarHome24Hour", false) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("one_day_setting", AppPreferences.getOneDaySetting(context)));
            arrayList.add(AppDataUtils.configValue("widget_opacity", AppPreferences.getWidgetOpacity(context) + ""));
            arrayList.add(AppDataUtils.configValue("bill_remark_point_filter", CommonHelper.addEntryAndGet("goods_show_price", AppPreferences.isGoodsShowPrice(context) ? "1" : "0", arrayList, context).prefs.getBoolean("billRemarkPointFilter", false) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("bill_remark_match_separator_type", AppPreferences.getBillRemarkMatchSeparatorType(context) + ""));
            arrayList.add(AppDataUtils.configValue("bill_class_recommend", CommonHelper.addEntryAndGet("bill_remark_add_shop_name", AppPreferences.isBillRemarkAddShopName(context) ? "1" : "0", arrayList, context).prefs.getString("billClassRecommend", "")));
            arrayList.add(AppDataUtils.configValue("todo_day_day_in_chinese", CommonHelper.addEntryAndGet("bill_month_display_enhancement", CommonHelper.addEntryAndGet("bill_hide_class_recommend", PrefsStore.getInstance(context).prefs.getBoolean("billHideClassRecommend", false) ? "1" : "0", arrayList, context).prefs.getBoolean("billMonthDisplayEnhancement", false) ? "1" : "0", arrayList, context).prefs.getBoolean("todoDayDayInChinese", false) ? "1" : "0"));

            // A missing value falls back to 1500 and is exported as the string 1500.
            arrayList.add(AppDataUtils.configValue("accessibility_service_delay_time", PrefsStore.getInstance(context).preferences.getInt("accessibilityServiceDelayTime", 1500) + ""));
            arrayList.add(AppDataUtils.configValue("work_timer_config", CommonHelper.addEntryAndGet("calendar_distribute_type", PrefsStore.getInstance(context).prefs.getInt("calendarDistributeType", 0) + "", arrayList, context).prefs.getString("workTimerConfig", "")));
            // Object-valued settings are stored as JSON text produced by a new Gson instance each
            // time.
            arrayList.add(AppDataUtils.configValue("emotion_setting", new Gson().toJson(AppPreferences.getEmotionSetting(context))));
            arrayList.add(AppDataUtils.configValue("host", CommonHelper.addEntryAndGet("contact_message_show_time", PrefsStore.getInstance(context).prefs.getBoolean("contactMessageShowTime", false) ? "1" : "0", arrayList, context).prefs.getString("host", "")));
            arrayList.add(AppDataUtils.configValue("search_history", PrefsStore.getInstance(context).preferences.getString("searchHistory", "")));
            arrayList.add(AppDataUtils.configValue("search_browser_url", PrefsStore.getInstance(context).preferences.getString("searchBrowserUrl", "")));
            arrayList.add(AppDataUtils.configValue("notification_temp", CommonHelper.addEntryAndGet("search_browser_keep_word", PrefsStore.getInstance(context).prefs.getBoolean("searchBrowserKeepWord", true) ? "1" : "0", arrayList, context).prefs.getString("notificationTemp", "")));
            arrayList.add(AppDataUtils.configValue("notification_temp_show_minute", PrefsStore.getInstance(context).preferences.getBoolean("notificationTempShowMinute", false) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("bill_savings_amount", AppPreferences.getBillSavingsAmount(context) + ""));

            arrayList.add(AppDataUtils.configValue("device_data", CommonHelper.addEntryAndGet("bill_savings_percentage", PrefsStore.getInstance(context).prefs.getInt("billSavingsPercentage", 0) + "", arrayList, context).prefs.getString("deviceData", "")));
            arrayList.add(AppDataUtils.configValue("ai_message_setting", AppPreferences.getAiMessageSetting(context)));
            arrayList.add(AppDataUtils.configValue("home_tab_setting", PrefsStore.getInstance(context).preferences.getString("homeTabSetting", "")));
            arrayList.add(AppDataUtils.configValue("bill_recurring_remind_day", AppPreferences.getBillRecurringRemindDay(context) + ""));
            arrayList.add(AppDataUtils.configValue("app_scene_show_home_including_time", CommonHelper.addEntryAndGet("app_pre_open_tip", CommonHelper.addEntryAndGet("app_open_notice", PrefsStore.getInstance(context).prefs.getBoolean("appOpenNotice", false) ? "1" : "0", arrayList, context).prefs.getBoolean("appPreOpenTip", false) ? "1" : "0", arrayList, context).prefs.getBoolean("appSceneShowHomeIncludingTime", false) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("app_widget_nav_mode", AppPreferences.getAppWidgetNavMode(context)));
            arrayList.add(AppDataUtils.configValue("search_content_sort", AppPreferences.getSearchContentSort(context)));
            // This is the deepest chain. The four inner names are processed from
            // search_content_only_installed outward, and calendar_auto_open_temp is added last.
            // The two search_app keys default to true, so when unset they export as 1.
            arrayList.add(AppDataUtils.configValue("calendar_auto_open_temp", CommonHelper.addEntryAndGet("calendar_task_pop_auto_stretching_start", CommonHelper.addEntryAndGet("search_app_share_search_key", CommonHelper.addEntryAndGet("search_app_filter_system", CommonHelper.addEntryAndGet("search_content_only_installed", PrefsStore.getInstance(context).prefs.getBoolean("searchContentOnlyInstalled", false) ? "1" : "0", arrayList, context).prefs.getBoolean("searchAppFilterSystem", true) ? "1" : "0", arrayList, context).prefs.getBoolean("searchAppShareSearchKey", true) ? "1" : "0", arrayList, context).prefs.getBoolean("calendarTaskPopAutoStretchingStart", false) ? "1" : "0", arrayList, context).prefs.getBoolean("calendarAutoOpenTemp", false) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("bill_now_book", AppPreferences.getBillNowBook(context)));
            arrayList.add(AppDataUtils.configValue("link_manage_show_top", PrefsStore.getInstance(context).preferences.getBoolean("linkManageShowTop", false) ? "1" : "0"));

            arrayList.add(AppDataUtils.configValue("calendar_not_choose_temp", CommonHelper.addEntryAndGet("movie_search_type", PrefsStore.getInstance(context).prefs.getInt("movieSearchType", 0) + "", arrayList, context).prefs.getBoolean("calendarNotChooseTemp", false) ? "1" : "0"));

            // This value uses toString rather than Gson, so the stored text is whatever that
            // object's toString returns.
            arrayList.add(AppDataUtils.configValue("todo_day_setting", AppPreferences.getTodoDaySettings(context).toString()));
            arrayList.add(AppDataUtils.configValue("todo_day_default_open_search", AppPreferences.isTodoDayDefaultOpenSearch(context) ? "1" : "0"));
            // A missing homeCenterType exports as timeline.
            arrayList.add(AppDataUtils.configValue("home_center_type", CommonHelper.addEntryAndGet("todo_day_tag_enabled", AppPreferences.isTodoDayTagEnabled(context) ? "1" : "0", arrayList, context).prefs.getString("homeCenterType", "timeline")));
            arrayList.add(AppDataUtils.configValue("home_center_todo_setting", AppPreferences.getHomeCenterTodoSetting(context)));
            arrayList.add(AppDataUtils.configValue("todo_day_finish_show_fireworks", AppPreferences.isTodoDayFinishShowFireworks(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("todo_day_time_enabled", AppPreferences.isTodoDayTimeEnabled(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("bill_default_enter_today", CommonHelper.addEntryAndGet("old_people", CommonHelper.addEntryAndGet("todo_day_swipe_switch_week", AppPreferences.isTodoDaySwipeSwitchWeek(context) ? "1" : "0", arrayList, context).prefs.getBoolean("oldPeople", false) ? "1" : "0", arrayList, context).prefs.getBoolean("billDefaultEnterToday", false) ? "1" : "0"));

            arrayList.add(AppDataUtils.configValue("calendar_setting", new Gson().toJson(AppPreferences.getCalendarSetting(context))));
            arrayList.add(AppDataUtils.configValue("travel_plan_detail_show_day_mode", AppPreferences.isTravelShowDayMode(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("travel_plan_event_completed_enabled", AppPreferences.isTravelEventCompletedEnabled(context) ? "1" : "0"));
            arrayList.add(AppDataUtils.configValue("widget_data_source", PrefsStore.getInstance(context).preferences.getInt("widgetDataSource", 0) + ""));
            arrayList.add(AppDataUtils.configValue("today_overview", AppPreferences.getTodayOverview(context) + ""));
            arrayList.add(AppDataUtils.configValue("card_note_movie_media_type", PrefsStore.getInstance(context).preferences.getString("cardNoteMovieMediaType", "")));

            arrayList.add(AppDataUtils.configValue("home_setting_config", new Gson().toJson(AppPreferences.getHomeSettingConfig(context))));
            arrayList.add(AppDataUtils.configValue("my_card_config", new Gson().toJson(AppPreferences.getMyCardConfig(context))));
            arrayList.add(AppDataUtils.configValue("blogger_manager_setting", new Gson().toJson(AppPreferences.getBloggerManagerSetting(context))));
            arrayList.add(AppDataUtils.configValue("contact_graph_setting", new Gson().toJson(AppPreferences.getContactGraphSetting(context))));
            arrayList.add(AppDataUtils.configValue("contact_detail_setting", new Gson().toJson(AppPreferences.getContactDetailSetting(context))));


            // A new helper is opened for this write and closed in the finally block, however the
            // transaction ends.
            AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();

            // The delete and all the inserts share one transaction. If any insert throws, the
            // transaction is never marked successful, endTransaction rolls everything back, and
            // the earlier android_config rows stay in place.
            db.beginTransaction();
            try {
                // 清空原有配置
                db.execSQL("DELETE FROM android_config");

                // One compiled statement is reused for every row, and clearBindings resets both
                // parameters between rows.
                SQLiteStatement statement = db.compileStatement("INSERT INTO android_config (name, value) VALUES (?, ?)");

                for (ContentValues cv : arrayList) {
                    statement.clearBindings();
                    // SQLiteProgram.bindString throws IllegalArgumentException on null, so an
                    // entry with a null name or value aborts the whole write. That exception
                    // leaves exportData before the thread below is started.
                    statement.bindString(1, cv.getAsString("name"));
                    statement.bindString(2, cv.getAsString("value"));
                    statement.executeInsert();
                }

                // Reached only after every row has been inserted. Without this call,
                // endTransaction discards the delete as well.
                db.setTransactionSuccessful();
            } finally {
                // endTransaction commits or rolls back first, and then the helper is closed. Both
                // steps run even when an insert throws.
                db.endTransaction();
                databaseHelper.close();
            }

        }
        // Built in both modes, once the optional sync write has finished. It receives the
        // activity, the copied packingImages flag, the popup and a final argument of 0.
        DeferredActionRunnable deferredActionRunnable = new DeferredActionRunnable(activityContext, packingImages, exportPop, 0);


        // Starts a new thread on every call, and exportData returns without waiting for it.
        new Thread(deferredActionRunnable).start();
    }
}
