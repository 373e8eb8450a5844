/*
 * Dispatches the main screen's callbacks through one class whose instances are each fixed to an
 * integer action code chosen at construction. accept ignores its Unit argument and uses the code
 * to open another screen or popup. execute uses the code to pick one of three import paths, each
 * reading the URI from the Intent that started the activity. onItemClick ignores the code and
 * opens a timeline for a tapped day entry. The only state is the two final fields, so what a
 * handler does depends on the code it was built with and on which method the caller invokes; codes
 * with no case go to each method's default branch, and the two defaults differ.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountedList;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ClickActionHandler;
import com.quasavik.mylibrary.pop.ImportCardNotePop;
import com.quasavik.mylibrary.pop.RefreshCallback2;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SuggestionActionListener;
import com.quasavik.mylibrary.pop.SuggestionPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.MediaSessionData;
import com.quasavik.mylibrary.utils.PlanArchiveReader;
import com.kyleduo.switchbutton.SwitchButton;
import com.opencsv.exceptions.CsvException;

import function.ObjectConsumer;
import app.dispatch.UiHelper;
import toggle.SwitchCheckListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainActivityHandler implements ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener, RefreshCallback2, Resettable {
    /**
     * Branch selector read by accept and execute; the same value can mean different things in
     * each, for example code 2 opens the help center through accept but replaces the database file
     * through execute.
     */
    public final int action;
    /**
     * Host screen; every Intent, toast, resolver and database access here goes through it or its
     * application context.
     */
    public final MainActivity activity;

    public MainActivityHandler(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    /**
     * Each branch casts the argument to Unit and never reads it, so callers must pass a Unit or
     * null and the outcome depends on the action code alone.
     */
    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int action = this.action;
        final MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit unit = (kotlin.Unit) obj;
                boolean foreground = MainActivity.isForeground;
                mainActivity.getClass();
                Intent intent = new Intent();
                intent.setClass(mainActivity, AIMessageActivity.class);
                mainActivity.startActivity(intent);
                return;
            // Codes 6 and 11 behave identically, both delegating to the activity's onEntryClick.
            case 6:
                kotlin.Unit unit2 = (kotlin.Unit) obj;
                boolean foreground2 = MainActivity.isForeground;
                mainActivity.onEntryClick();
                return;
            case 7:
                kotlin.Unit unit3 = (kotlin.Unit) obj;
                boolean foreground3 = MainActivity.isForeground;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, DeviceActivity.class));
                return;
            case 8:
                kotlin.Unit unit4 = (kotlin.Unit) obj;
                boolean foreground4 = MainActivity.isForeground;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, AppRecommendationActivity.class));
                return;
            case 9:
                kotlin.Unit unit5 = (kotlin.Unit) obj;
                boolean foreground5 = MainActivity.isForeground;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, TargetActivity.class));
                return;
            case 10:
                kotlin.Unit unit6 = (kotlin.Unit) obj;
                boolean foreground6 = MainActivity.isForeground;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, SelfActivity.class));
                return;
            case 11:
                kotlin.Unit unit7 = (kotlin.Unit) obj;
                boolean foreground7 = MainActivity.isForeground;
                mainActivity.onEntryClick();
                return;
            case 12:
                kotlin.Unit unit8 = (kotlin.Unit) obj;
                boolean foreground8 = MainActivity.isForeground;
                // With no saved self contact the add screen opens empty; otherwise the stored
                // contact is passed to ContactAddActivity.launch together with false.
                ContactBean selfContact = AppPreferences.getSelfContact(mainActivity.getApplicationContext());
                if (selfContact == null) {
                    UiHelper.startMainActivity(mainActivity, ContactAddActivity.class);
                    return;
                } else {
                    ContactAddActivity.launch(mainActivity, selfContact, false);
                    return;
                }
            case 13:
                kotlin.Unit unit9 = (kotlin.Unit) obj;
                boolean foreground9 = MainActivity.isForeground;
                mainActivity.getClass();
                UiHelper.startMainActivity(mainActivity, ProActivity.class);
                return;
            case 14:
                kotlin.Unit unit10 = (kotlin.Unit) obj;
                boolean foreground10 = MainActivity.isForeground;
                mainActivity.getClass();
                UiHelper.startMainActivity(mainActivity, SynchronizationActivity.class);
                return;
            case 15:
                kotlin.Unit unit11 = (kotlin.Unit) obj;
                boolean foreground11 = MainActivity.isForeground;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, SettingActivity.class));
                return;
            case 16:
                kotlin.Unit unit12 = (kotlin.Unit) obj;
                boolean foreground12 = MainActivity.isForeground;
                mainActivity.getClass();
                // The layout must be set before the three findViewById lookups below, which need
                // tv_xhs, ll_email and iv_close to exist in it.
                final SuggestionPop suggestionPop = new SuggestionPop(mainActivity);
                suggestionPop.setContentView(R.layout.pop_suggestion);
                // throttleFirst lets only the first click in any 300 ms window reach the listener;
                // listener codes 0, 1 and 2 pair one to one with the three views.
                HabitUtils.clicks(suggestionPop.findViewById(R.id.tv_xhs)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SuggestionActionListener(suggestionPop, 0));
                HabitUtils.clicks(suggestionPop.findViewById(R.id.ll_email)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SuggestionActionListener(suggestionPop, 1));
                HabitUtils.clicks(suggestionPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SuggestionActionListener(suggestionPop, 2));
                suggestionPop.showPopupWindow();
                return;
            case 17:
                kotlin.Unit unit13 = (kotlin.Unit) obj;
                boolean foreground13 = MainActivity.isForeground;
                mainActivity.getClass();
                CloudLoginActivity.start(mainActivity);
                return;
            case 18:
                kotlin.Unit unit14 = (kotlin.Unit) obj;
                boolean foreground14 = MainActivity.isForeground;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, ImageBedActivity.class));
                return;
            // Every code without its own case, including 1 through 5, opens the help center.
            default:
                kotlin.Unit unit15 = (kotlin.Unit) obj;
                boolean foreground15 = MainActivity.isForeground;
                mainActivity.getClass();
                mainActivity.startActivity(new Intent(mainActivity, HelpCenterActivity.class));
                return;
        }
    }

    /**
     * Import entry point: code 2 replaces the database file, code 3 reloads the quick_start table
     * from CSV, and any other code imports a shared plan or card note. i records success as 0 or
     * 1, and str holds the failure toast text, which only case 3 swaps for a success message.
     */
    @Override
    public final void execute() {
        int i = 0;
        int action = this.action;
        String str = "导入失败。";
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 2:
                boolean foreground = MainActivity.isForeground;
                Uri data = mainActivity.getIntent().getData();
                if (data != null) {
                    // The database path is resolved even when the database is not open; a missing
                    // parent directory is created, and if that fails i stays 0 and the failure
                    // toast shows.
                    File databasePath = mainActivity.getDatabasePath("mydatabase.db");
                    File parentFile = databasePath.getParentFile();
                    if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
                        // Data goes into a sibling .import file first and is renamed over the
                        // database only after the whole copy, so a failed read leaves the existing
                        // database file in place.
                        File tempFile = new File(databasePath.getPath() + ".import");
                        try {
                            InputStream openInputStream = mainActivity.getContentResolver().openInputStream(data);
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                                try {
                                    // A null stream from the resolver skips the copy but still
                                    // reaches the check below, where it becomes an IOException and
                                    // the empty temp file is deleted.
                                    if (openInputStream != null) {
                                        byte[] buffer = new byte[4096];
                                        while (true) {
                                            int read = openInputStream.read(buffer);
                                            // read returns -1 at end of stream; a result of 0 also
                                            // ends the loop.
                                            if (read <= 0) {
                                                break;
                                            } else {
                                                fileOutputStream.write(buffer, 0, read);
                                            }
                                        }
                                        fileOutputStream.flush();
                                    }
                                } catch (Throwable copyError) {
                                    // On a copy failure the output is still closed, and a close
                                    // failure is attached as suppressed so the original error is
                                    // the one that propagates.
                                    try {
                                        fileOutputStream.close();
                                    } catch (Throwable closeError) {
                                        copyError.addSuppressed(closeError);
                                    }
                                    throw copyError;
                                }
                                fileOutputStream.close();
                                if (openInputStream != null) {
                                    openInputStream.close();
                                }
                            } catch (Throwable streamError) {
                                if (openInputStream != null) {
                                    try {
                                        openInputStream.close();
                                    } catch (Throwable closeError) {
                                        streamError.addSuppressed(closeError);
                                    }
                                }
                                throw streamError;
                            }
                            // renameTo reports failure by returning false, so its result is
                            // checked; a null stream or a failed rename both become an IOException
                            // caught below.
                            if (openInputStream == null || !tempFile.renameTo(databasePath)) {
                                throw new IOException("import failed");
                            }
                            i = 1;
                        } catch (Exception ignored) {
                            // the app is restarted below only when the copy succeeds
                            tempFile.delete();
                        }
                    }
                    // Success restarts the app through MainActivity.restartApp; failure only shows
                    // the toast.
                    if (i == 0) {
                        AppDataUtils.showShortToast(mainActivity.getApplicationContext(), str);
                        return;
                    }
                    MainActivity.restartApp(mainActivity.getApplicationContext());
                    return;
                }
                return;
            case 3:
                boolean foreground2 = MainActivity.isForeground;
                Uri data2 = mainActivity.getIntent().getData();
                if (data2 != null) {
                    ContentResolver contentResolver = mainActivity.getApplicationContext().getContentResolver();
                    InputStream inputStream = null;
                    try {
                        inputStream = contentResolver.openInputStream(data2);
                        if (inputStream != null) {
                            try {
                                // All rows are read into memory before the database is opened, so
                                // a CSV parse error ends in the failure toast and leaves
                                // quick_start unchanged.
                                try (com.opencsv.CSVReader csvReader = new com.opencsv.CSVReader(new InputStreamReader(inputStream))) {
                                    LinkedList linkedList = new LinkedList();
                                    for (String[] row = csvReader.readNext(); row != null; row = csvReader.readNext()) {
                                        if (row != null) {
                                            linkedList.add(row);
                                        }
                                    }
                                    SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(mainActivity.getApplicationContext());
                                    SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                                    // The delete and every insert share one transaction: if any
                                    // step throws, setTransactionSuccessful is skipped, the
                                    // rollback also undoes the delete, and i stays 0 so the
                                    // failure toast shows.
                                    writableDatabase.beginTransaction();
                                    try {
                                        writableDatabase.delete("quick_start", null, null);
                                        // Index 0 is skipped as a header row, so a file holding
                                        // only a header leaves the table empty.
                                        for (int index = 1; index < linkedList.size(); index++) {
                                            String[] columns = (String[]) linkedList.get(index);
                                            // Only rows with exactly six columns are stored,
                                            // mapped in order to name, logo, link, describe,
                                            // category and type; a header plus three rows where
                                            // one has five fields inserts two rows.
                                            if (columns.length == 6) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("name", columns[0]);
                                                contentValues.put("logo", columns[1]);
                                                contentValues.put("link", columns[2]);
                                                contentValues.put("describe", columns[3]);
                                                contentValues.put("category", columns[4]);
                                                contentValues.put("type", columns[5]);
                                                writableDatabase.insert("quick_start", null, contentValues);
                                            }
                                        }
                                        writableDatabase.setTransactionSuccessful();
                                        i = 1;
                                    } catch (Exception ignored) {
                                    } finally {
                                        // endTransaction runs on every path and commits only if
                                        // setTransactionSuccessful was reached; the helper is
                                        // closed afterward.
                                        writableDatabase.endTransaction();
                                        databaseHelper.close();
                                    }
                                    if (i != 0) {
                                        str = "导入成功。";
                                    }
                                    AppDataUtils.showShortToast(mainActivity.getApplicationContext(), str);
                                } catch (CsvException | IOException e) {
                                    e.printStackTrace();
                                    AppDataUtils.showShortToast(mainActivity.getApplicationContext(), str);
                                }
                            } catch (Throwable readError) {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                throw readError;
                            }
                        }
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                        return;
                    }
                    return;
                }
                return;
            // The URI comes from the Intent data or, when that is null, from the EXTRA_STREAM
            // extra that share intents carry.
            default:
                boolean foreground4 = MainActivity.isForeground;
                Uri data3 = mainActivity.getIntent().getData();
                if (data3 == null) {
                    data3 = (Uri) mainActivity.getIntent().getParcelableExtra("android.intent.extra.STREAM");
                }
                if (data3 != null) {
                    Context applicationContext = mainActivity.getApplicationContext();
                    Gson gson = PlanArchiveReader.gson;
                    boolean isTravelPlan = false;
                    // The file is first probed as a plan archive; an exception while reading it,
                    // or any format other than travel_plan_v1, sends it to the card-note import
                    // rather than failing.
                    if (applicationContext != null) {
                        try {
                            MediaSessionData travelPlanExport = PlanArchiveReader.readPlan(applicationContext, data3, false);
                            if (travelPlanExport != null && TextUtils.equals("travel_plan_v1", travelPlanExport.format)) {
                                isTravelPlan = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Plan archives go to importPlanInBackground together with an ImportCallback
                    // built with code 13.
                    if (isTravelPlan) {
                        PlanArchiveReader.importPlanInBackground(mainActivity.getApplicationContext(), data3, new ImportCallback(mainActivity, 13));
                        return;
                    }
                    // The switch and title views are looked up after setContentView and stored on
                    // the popup before the listeners are attached.
                    ImportCardNotePop importCardNotePop = new ImportCardNotePop(mainActivity.getApplicationContext());
                    importCardNotePop.setContentView(R.layout.pop_import_card_note);
                    SwitchButton switchButton = (SwitchButton) importCardNotePop.findViewById(R.id.switch_ok);
                    importCardNotePop.switchButton = switchButton;
                    importCardNotePop.titleView = (TextView) importCardNotePop.findViewById(R.id.tv_ok);
                    switchButton.setOnCheckedChangeListener(new SwitchCheckListener(importCardNotePop, 11));
                    // The import link click goes through ClickActionHandler with code 3, which
                    // carries a MultiActionListener holding the same URI.
                    importCardNotePop.findViewById(R.id.tv_import_link).setOnClickListener(new ClickActionHandler(importCardNotePop, new MultiActionListener(mainActivity, data3, 2), 3));
                    importCardNotePop.showPopupWindow();
                    return;
                }
                // Reached only when neither the Intent data nor EXTRA_STREAM yields a URI.
                AppDataUtils.showShortToast(mainActivity.getApplicationContext(), "导入失败。");
                return;
        }
    }

    /**
     * The adapter argument is ignored; the item is looked up by position in the activity's
     * dayAdapter.
     */
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        MainActivity mainActivity = this.activity;
        CountedList countedList = (CountedList) mainActivity.dayAdapter.getData().get(i);
        // Null items and entries with a count of zero or less are ignored.
        if (countedList != null && countedList.count > 0) {
            Calendar calendar = Calendar.getInstance();
            // count is used as the day of month in a yyyy-MM-dd string for the current year and
            // month; Calendar.MONTH is zero-based, hence the +1, so with MONTH at 2 and count 7
            // the text ends in -03-07.
            TimelineYearActivity.start(mainActivity, String.format(Locale.getDefault(), "%04d-%02d-%02d", Integer.valueOf(calendar.get(Calendar.YEAR)), Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(countedList.count)));
        }
    }
}
