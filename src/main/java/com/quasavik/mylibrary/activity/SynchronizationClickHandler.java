package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import function.ObjectConsumer;
import app.permission.PermissionBuilder;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayMonthBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.DataExportPop;
import com.quasavik.mylibrary.pop.DataExportPopHandler;
import com.quasavik.mylibrary.pop.GetListSelectPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.TodoFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The same class serves every button, so only actionType decides the behaviour. Any value without
 * a case, such as the 18 created in case 9, runs the default storage-permission request.
 */
public final class SynchronizationClickHandler implements ObjectConsumer {
    /**
     * Selects the switch branch. It is set once in the constructor and never changes.
     */
    public final int actionType;
    public final SynchronizationActivity activity;

    public SynchronizationClickHandler(SynchronizationActivity synchronizationActivity, int n) {
        this.actionType = n;
        this.activity = synchronizationActivity;
    }

    @Override
    public final void accept(Object object2) {
        // Local copy used by every branch, including the lambda in case 9.
        SynchronizationActivity activity = this.activity;
        switch (this.actionType) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                activity.startActivity(new Intent(activity, DataByOneDriveActivity.class));
                return;
            }
            case 2: {
                // The popup is built on the application context, not on the activity.
                Context applicationContext = activity.getApplicationContext();
                OkOrCancelPop pop = new OkOrCancelPop(applicationContext,
                        "\u4ece\u6570\u636e\u5e93\u5bfc\u5165", "\u5bfc\u5165");
                // Nothing runs until the user confirms. The OK action goes to a
                // CallbackDispatcher2 tagged 11.
                pop.setOkCallback(new CallbackDispatcher2(activity, 11));
                pop.showPopupWindow();
                return;
            }
            case 3: {
                // Opens the Storage Access Framework folder picker. The chosen tree returns to the
                // activity's onActivityResult.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                // The chosen tree can then be
                // read, written and kept across restarts. Request code 1 identifies this result in
                // the activity.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                activity.startActivityForResult(intent, 1);
                return;
            }
            case 4: {
                // The five options keep a fixed order, and their values are distinct, so at most
                // one is marked. If backupCycle holds any other value, no option appears selected.
                ArrayList list = new ArrayList<>();
                // Each option is marked selected when it equals the stored backupCycle; -1 marks
                // the first option.
                list.add(new SelectionState("\u4e0d\u5907\u4efd", activity.backupCycle == -1));
                list.add(new SelectionState("3\u5929", activity.backupCycle == 3));
                list.add(new SelectionState("7\u5929", activity.backupCycle == 7));
                list.add(new SelectionState("14\u5929", activity.backupCycle == 14));
                list.add(new SelectionState("30\u5929", activity.backupCycle == 30));
                Context applicationContext = activity.getApplicationContext();
                GetListSelectPop pop = new GetListSelectPop(applicationContext, list);
                pop.setHint("");
                // The chosen option is delivered to a SelectResultHandler tagged 21.
                pop.selectListener = new SelectResultHandler(activity, 21);
                pop.showPopupWindow();
                return;
            }
            case 5: {
                // A null or empty stored folder means none has been picked yet. In that case only
                // a toast is shown.
                String folder = AppPreferences.getBackupUri(activity.getApplicationContext());
                if (TextUtils.isEmpty(folder)) {
                    AppDataUtils.showToast(activity.getApplicationContext(),
                            "\u8bf7\u5148\u9009\u62e9\u5907\u4efd\u6587\u4ef6\u5939");
                } else {
                    // The backup work runs off the UI thread. The runnable gets the folder URI
                    // string and the tag 20.
                    new Thread(new DeferredTaskRunnable(activity, folder, 20)).start();
                }
                return;
            }
            case 6: {
                activity.startActivity(new Intent(activity, ExcelExportActivity.class));
                return;
            }
            case 7: {
                activity.startActivity(new Intent(activity, ShareActivity.class));
                return;
            }
            case 8: {
                // MONTH is zero-based, so 1 is added to get the calendar month used in the key.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                // Moving to day 1 lets DAY_OF_WEEK report the weekday on which the month starts.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // The grid starts on Monday: empty cells before the first day of the month
                int leadingBlanks = 6;
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Monday (2) gives 0 blanks,
                // Wednesday (4) gives 2, and Sunday keeps the default of 6.
                if (firstDayOfWeek != 1) {
                    leadingBlanks = firstDayOfWeek - 2;
                }
                // Builds a year-dash-month key with the month zero-padded, so month 3 becomes "03"
                // and month 11 stays "11".
                String monthKey = new StringBuilder().append(year).append("-")
                        .append(month < 10 ? StringUtils.concat("0", month) : (month + ""))
                        .toString();
                List list = LocalDataUtils.queryTodoDaysWithTimesLike(activity, monthKey);
                int filterMode = com.quasavik.mylibrary.utils.PrefsStore.getInstance(activity).prefs.getInt("todoFilterMode", 0);
                if (filterMode == 1) {
                    list = (List) list.stream().filter(new TodoFilter(0)).collect(Collectors.toList());
                } else if (filterMode == 2) {
                    list = (List) list.stream().filter(new TodoFilter(1)).collect(Collectors.toList());
                }
                ArrayList list1 = com.bumptech.glide.c_2.B();
                List days;
                // If grouping throws ParseException, a toast is shown and days stays null, so no
                // file is written or shared.
                try {
                    days = com.bumptech.glide.d_2.groupTodosByDay(monthKey, list, list1);
                } catch (ParseException e) {
                    AppDataUtils.showToast(activity, "\u6570\u636e\u9519\u8bef");
                    days = null;
                }
                if (days != null) {
                    ArrayList<TodoDayMonthBean> cells = new ArrayList<>();
                    // Empty-date cells push the first day under its correct weekday column.
                    for (int i = 0; i < leadingBlanks; i++) {
                        cells.add(new TodoDayMonthBean("", new ArrayList<TodoDayBean>()));
                    }
                    // The list index sets the label: index 0 becomes day "1". The grouped list
                    // must therefore be ordered from the first day of the month.
                    for (int i = 0; i < days.size(); i++) {
                        cells.add(new TodoDayMonthBean("" + (i + 1), (List) days.get(i)));
                    }
                    // The header's seven weekday labels and the seven-column CSS grid both start
                    // on Monday, matching the leading-blank count.
                    StringBuilder builder = new StringBuilder("<!DOCTYPE html><html lang=\"zh\"><head><meta charset=\"UTF-8\"><title>Todo \u65e5\u5386\u6708\u89c6\u56fe</title><style>body{background:#000;color:#fff;} .weekdays{display:flex;margin-bottom:30px;} .weekdays div{flex:1;text-align:center;color:#bfc1c2;font-size:22px;margin:0 2px;} .calendar-grid{display:grid;grid-template-columns:repeat(7,1fr);gap:4px;} .day-cell{background:#1a1a1a;min-height:80px;border-radius:8px;padding:4px;margin-bottom:4px;display:flex;flex-direction:column;align-items:center;} .day-number{color:#bfc1c2;font-size:18px;margin-bottom:4px;margin-top:2px;} .todo-list{width:100%;display:flex;flex-direction:column;align-items:stretch;} .todo-item{border-radius:4px;padding:2px 4px;margin:2px 0;font-size:18px;color:#222;width:100%;text-align:left;box-sizing:border-box;margin-bottom:2px;}</style></head><body><div class=\"weekdays\"><div>\u4e00</div><div>\u4e8c</div><div>\u4e09</div><div>\u56db</div><div>\u4e94</div><div>\u516d</div><div>\u65e5</div></div><div class=\"calendar-grid\">");
                    for (TodoDayMonthBean bean : cells) {
                        builder.append("<div class=\"day-cell\">");
                        // Blank leading cells have an empty date and render as an empty day-cell
                        // div.
                        if (!bean.getDate().isEmpty()) {
                            builder.append("<div class=\"day-number\">");
                            builder.append(bean.getDate());
                            builder.append("</div>");
                            for (TodoDayBean todo : bean.getData()) {
                                // Masking with 0xffffff drops the alpha byte. For example,
                                // 0xFF336699 becomes "#336699".
                                String color = String.format("#%06X", todo.getColor() & 0xffffff);
                                builder.append("<div class=\"todo-item\" style=\"background:");
                                builder.append(color);
                                builder.append("\">");
                                String name = todo.getName();
                                // Names are HTML-escaped before insertion. A null name is appended
                                // by StringBuilder as the text "null".
                                builder.append(name != null ? TextUtils.htmlEncode(name) : name);
                                builder.append("</div>");
                            }
                        }
                        builder.append("</div>");
                    }
                    String html = builder.append("</div></body></html>").toString();
                    File externalFilesDir = activity.getExternalFilesDir(null);
                    File dir = new File(externalFilesDir, "temp");
                    // mkdir creates only the final "temp" directory. If creating it fails, a toast
                    // is shown and nothing is written.
                    if (!dir.exists() && !dir.mkdir()) {
                        AppDataUtils.showToast(activity,
                                "\u521b\u5efa\u4e34\u65f6\u6587\u4ef6\u5939\u5931\u8d25");
                    } else {
                        // The file name is fixed, so each export overwrites the previous file.
                        File file = new File(dir, "\u65e5\u5f85\u529e\u6708\u6570\u636e.html");
                        FileOutputStream stream = null;
                        try {
                            stream = new FileOutputStream(file);
                            stream.write(html.getBytes("UTF-8"));
                            // The finally block closes the stream again, which also covers a
                            // failed write. Closing a FileOutputStream twice has no further
                            // effect.
                            stream.close();
                            // The authority must equal the package name plus ".provider", matching
                            // the FileProvider declared for the app, and the file must lie under
                            // one of its configured paths.
                            Uri uri = FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + ".provider", file);
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("text/html");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            // This gives the receiving
                            // app read access to the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(Intent.createChooser(intent,
                                    "\u5206\u4eabHTML\u6587\u4ef6"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppDataUtils.showToast(activity,
                                    "\u4fdd\u5b58\u6216\u5206\u4eab\u5931\u8d25");
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 9: {
                Context applicationContext = activity.getApplicationContext();
                OkOrCancelPop pop = new OkOrCancelPop(applicationContext,
                        "\u5bfc\u5165\u4f1a\u8986\u76d6\u539f\u6570\u636e\uff0c\u8bf7\u8c28\u614e\u64cd\u4f5c",
                        "\u786e\u5b9a");
                // On confirm, a new handler of type 18 runs. Because no case matches 18, it
                // performs the default READ_EXTERNAL_STORAGE request.
                pop.setOkCallback(() -> new SynchronizationClickHandler(activity, 18).accept(null));
                pop.showPopupWindow();
                return;
            }
            case 10: {
                DataUsageDetailActivity.start(activity, 0);
                return;
            }
            case 11: {
                activity.startActivity(new Intent(activity, DataPictureActivity.class));
                return;
            }
            case 12: {
                DataUsageDetailActivity.start(activity, 2);
                return;
            }
            case 13: {
                DataUsageDetailActivity.start(activity, 5);
                return;
            }
            case 14: {
                DataUsageDetailActivity.start(activity, 3);
                return;
            }
            case 15: {
                // This checks the internal files directory's temp folder, not the external one
                // used in case 8.
                File filesDir = activity.getApplicationContext().getFilesDir();
                File dir = new File(filesDir, "temp");
                File[] files = null;
                // listFiles can return null on an I/O error, and files stays null when temp is not
                // a directory. Both paths fall through to the nothing-to-clear toast.
                if (dir.isDirectory()) {
                    files = dir.listFiles();
                }
                if (files != null) {
                    // Ask only when at least one cached file exists
                    for (File cached : files) {
                        // Subdirectories do not count. The first regular file found shows the
                        // prompt once and returns.
                        if (cached.isFile()) {
                            Context applicationContext = activity.getApplicationContext();
                            OkOrCancelPop pop = new OkOrCancelPop(applicationContext,
                                    "\u662f\u5426\u6e05\u9664\u5e94\u7528\u7f13\u5b58\u56fe\u7247\uff1f");
                            // Clearing happens only in ClearTempCallback, after the user confirms.
                            pop.setOkCallback(new ClearTempCallback(activity));
                            pop.showPopupWindow();
                            return;
                        }
                    }
                }
                AppDataUtils.showToast(activity.getApplicationContext(),
                        "\u6682\u65e0\u53ef\u6e05\u9664\u7684\u7f13\u5b58\u56fe\u7247");
                return;
            }
            case 16: {
                DataUsageDetailActivity.start(activity, 4);
                return;
            }
            case 17: {
                // The export popup is assembled here. The flags are reset, the layout is set
                // before any findViewById, the views are bound, and then the click streams are
                // subscribed.
                ClearTempCallback listener = new ClearTempCallback(activity);
                DataExportPop pop = new DataExportPop(activity);
                pop.includeImages = false;
                pop.includeSettings = false;
                pop.exporting = false;
                pop.setContentView(R.layout.pop_data_export);
                pop.exportListener = listener;
                TextView tvImageNoInclude = pop.tvImageNoInclude = (TextView) pop.findViewById(R.id.tv_image_no_include);
                TextView tvImageInclude = pop.tvImageInclude = (TextView) pop.findViewById(R.id.tv_image_include);
                TextView tvSettingNoInclude = pop.tvSettingNoInclude = (TextView) pop.findViewById(R.id.tv_setting_no_include);
                TextView tvSettingInclude = pop.tvSettingInclude = (TextView) pop.findViewById(R.id.tv_setting_include);
                TextView tvCancel = pop.tvCancel = (TextView) pop.findViewById(R.id.tv_cancel);
                TextView tvOk = pop.tvOk = (TextView) pop.findViewById(R.id.tv_ok);
                pop.llOptions = (LinearLayout) pop.findViewById(R.id.ll_options);
                pop.llControl = (LinearLayout) pop.findViewById(R.id.ll_control);
                pop.llLoading = (LinearLayout) pop.findViewById(R.id.ll_loading);
                pop.progressBar = (ProgressBar) pop.findViewById(R.id.progress_bar);
                pop.tvHint = (TextView) pop.findViewById(R.id.tv_hint);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // throttleFirst passes a view's first click and drops further clicks within 300
                // ms. Each view maps to a DataExportPopHandler code from 0 to 5.
                HabitUtils.clicks(tvImageInclude).throttleFirst(300L, unit).subscribe(new DataExportPopHandler(pop, 0));
                HabitUtils.clicks(tvImageNoInclude).throttleFirst(300L, unit).subscribe(new DataExportPopHandler(pop, 1));
                HabitUtils.clicks(tvSettingInclude).throttleFirst(300L, unit).subscribe(new DataExportPopHandler(pop, 2));
                HabitUtils.clicks(tvSettingNoInclude).throttleFirst(300L, unit).subscribe(new DataExportPopHandler(pop, 3));
                HabitUtils.clicks(tvCancel).throttleFirst(300L, unit).subscribe(new DataExportPopHandler(pop, 4));
                HabitUtils.clicks(tvOk).throttleFirst(300L, unit).subscribe(new DataExportPopHandler(pop, 5));
                pop.showPopupWindow();
                return;
            }
            default: {
                // The result of the READ_EXTERNAL_STORAGE request goes to a
                // PermissionResultHandler tagged 2. The texts below configure the builder before
                // request() runs.
                PermissionBuilder builder = new PermissionBuilder();
                builder.listener = new PermissionResultHandler(activity, 2);
                builder.denyMessage = "\u5982\u679c\u60a8\u62d2\u7edd\u6743\u9650\uff0c\u60a8\u5c06\u65e0\u6cd5\u4f7f\u7528\u6b64\u529f\u80fd\n\n\u8bf7\u6253\u5f00\u8bbe\u7f6e\u4ee5\u542f\u7528\u6743\u9650";
                builder.denyCloseText = "\u5173\u95ed";
                builder.settingButtonText = "\u53bb\u8bbe\u7f6e";
                builder.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                builder.request();
                return;
            }
        }
    }
}
