/*
 * Gathers several callbacks for the contact info screen in one object. As an OkHttp callback it
 * reads choices[0].message.content from the JSON reply and appends it to the generating card,
 * sending every view change to the UI thread and ending with ContactInfoRunnable step 1. execute
 * builds a countdown-day entry for the contact's next birthday, ordered after the existing
 * countdown_day rows. onItemChosen adds and saves a self-cognition answer, onError3 shows the
 * error as a toast, and onSuccess posts a refresh event.
 */
package com.quasavik.mylibrary.activity;

import static com.quasavik.mylibrary.data.AppDataUtils.showLongToast;
import static com.quasavik.mylibrary.data.AppDataUtils.toDateJsonArray;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SelectionCallback2;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.LabeledText;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sync2.ResultCallback;
import org.greenrobot.eventbus.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ContactInfoHandler implements Callback, Resettable, SelectionCallback2, ResultCallback {
    public final ContactInfoActivity activity;
    public ContactInfoHandler(ContactInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure is handled on the UI thread by ContactInfoRunnable code 0.
        this.activity.runOnUiThread(new ContactInfoRunnable(this, 0));
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-success status closes the response and goes to code 2 without reading the body.
        if (!response.isSuccessful()) {
            response.close();
            this.activity.runOnUiThread(new ContactInfoRunnable(this, 2));
            return;
        }

        // The body is read on the OkHttp worker thread, and only view updates go through
        // runOnUiThread; string() consumes the body, so it is read once.
        final String response_tmp = response.body().string();
        this.activity.runOnUiThread(() -> this.activity.viewController.updateGeneratingCardText("精华提取..."));
        try {
            JSONObject jo = new JSONObject(response_tmp);
            // A missing key, an empty choices array or malformed JSON throws JSONException, which
            // replaces the card text with a failure message instead of appending.
            JSONArray jsonArray = jo.getJSONArray("choices");
            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
            JSONObject messageObj = jsonObject2.getJSONObject("message");
            String assistantContent = messageObj.getString("content");
            this.activity.runOnUiThread(() -> this.activity.viewController.appendToGeneratingCardText(assistantContent));
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(() -> this.activity.viewController.updateGeneratingCardText("格式化生成内容失败"));
        }
        // Step 1 runs after both a parsed and an unparsable reply, as long as the HTTP status was
        // successful.
        this.activity.runOnUiThread(new ContactInfoRunnable(this, 1));
    }
    @Override
    public void execute() {
        String remark = "";
        String uuid = CommonHelper.randomUuidReplace("-","");
        String title = this.activity.contact.getName()+"的生日";
        String birthday = this.activity.contact.getBirthday();
        // next occurrence of the birthday, this year or next year
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        Calendar birthdayCalendar = Calendar.getInstance();
        String nextBirthday;
        try {
            // The birthday must be yyyy-MM-dd; its year is then replaced with the current one.
            birthdayCalendar.setTime(format.parse(birthday));
            birthdayCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
            // The parsed date is at midnight, so today's birthday is already before now; the
            // day-string comparison keeps it on today. A March birthday checked in June moves to
            // next March.
            if (birthdayCalendar.before(today) && !format.format(birthdayCalendar.getTime()).equals(format.format(today.getTime()))) birthdayCalendar.add(Calendar.YEAR, 1);
            nextBirthday = format.format(birthdayCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            nextBirthday = null;
            // An unparsable birthday stops here and no entry is created.
            return;
        }
        List<String> birthdayDates = Collections.singletonList(nextBirthday);
        if (birthdayDates != null) {
            ArrayList<LabeledText> texts = new ArrayList<>();
            for (String date : birthdayDates) texts.add(new LabeledText("", date));
            // remark is built by toDateJsonArray from one LabeledText with an empty label and the
            // next birthday.
            remark = toDateJsonArray(texts);
        }

        Context context = this.activity.getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The row count of countdown_day sets the order: with 3 existing rows the new entry gets
        // order 4.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM countdown_day", null);
        int orderId = 0;
        if (cursor.moveToFirst()) orderId = cursor.getInt(0);
        cursor.close();
        dbHelper.close();

        CountdownDayBean countdownDayBean = new CountdownDayBean(uuid,title,remark, orderId + 1);
        // insert2 reports back through UiCallback code 29.
        this.activity.dataStore.insert2(countdownDayBean, new UiCallback(this,29));
    }
    @Override
    public void onItemChosen(int sourcePosition, String question, String answer) {
        String uuid = CommonHelper.randomUuidReplace("-","");
        // The answer is stored with kind 2, its source position, the question and the answer,
        // under a fresh UUID with the dashes removed.
        SelfCognitionBean item = new SelfCognitionBean(uuid,2, question,
                sourcePosition, answer);
        this.activity.adapter.addData(item);
        // The list is saved right after adding, so the stored data includes the new item; AI
        // visibility is then refreshed.
        ContactInfoActivity.saveSelfCognition(this.activity);
        this.activity.updateAiVisibility();
    }
    @Override
    public void onError3(String error) {
        showLongToast(this.activity.getApplicationContext(),error);
    }
    @Override
    public void onSuccess(Object data) {
        // Every EventBus subscriber to ContactEventBean receives a refreshMessage event.
        EventBus.getDefault()
                .post(new ContactEventBean("refreshMessage"));
    }
}
