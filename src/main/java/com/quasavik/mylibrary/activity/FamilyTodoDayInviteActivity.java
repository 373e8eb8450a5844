package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.TodoDayTimePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.sync.CloudRepository;
import app.disposal.HabitUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class FamilyTodoDayInviteActivity extends AppCompatActivity {

    public static final int DEFAULT_TYPE = 0;
    public TextView titleView;
    public EditText contentEdit;
    public TextView dateView;
    public TextView importantNormalView;
    public TextView importantYesView;
    public TextView startTimeView;
    public TextView endTimeView;
    public LinearLayout dateLayout;
    public LinearLayout timeLayout;
    public ImageView saveButton;
    public ImageView closeButton;
    /**
     * Starts as today's date in onCreate and is replaced by a non-empty date extra in modes 1 and
     * 2.
     */
    public String selectedDate = "";
    /**
     * Hour:minute text such as "9:00"; fillFromIntent can set it to null when the extra is
     * missing.
     */
    public String startTime = "";
    public String endTime = "";
    public boolean important = false;
    /**
     * 0 (default), 1 or 2; it picks the title and decides whether the form is prefilled and
     * whether resultListener and inviterId are set.
     */
    public int mode = 0;
    /**
     * Filled only in mode 0, with the empty string standing in for a missing config user id.
     */
    public String inviterId = "";
    /**
     * Not null after onCreate: an absent message_id extra becomes the empty string.
     */
    public String messageId = "";
    /**
     * Created in modes 0 and 2 only, so it stays null in mode 1.
     */
    public CloudRepository resultListener;

    /**
     * Converts H:M text to minutes since midnight: "9:30" gives 9*60+30 = 570. Text that does not
     * split into exactly two parts gives 0, and "12:" also gives 0 because split drops the
     * trailing empty part. Non-numeric parts throw NumberFormatException, and a null argument
     * throws NullPointerException.
     */
    public static int parseTimeToMinutes(String timeValue) {
        final String[] parts = timeValue.split(":");
        if (parts.length != 2) {
            return 0;
        }
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Puts the title and the current form state into query parameters, with priority "1" when
     * important and "0" otherwise. The keys match the extra names fillFromIntent reads, so the two
     * must change together.
     */
    public final String buildShareUri(final String title) {
        return new Uri.Builder().scheme("mylibrary").authority("tododay_invite").appendQueryParameter("name", title).appendQueryParameter("date", this.selectedDate).appendQueryParameter("priority", this.important ? "1" : "0").appendQueryParameter("startTime", this.startTime).appendQueryParameter("endTime", this.endTime).build().toString();
    }

    /**
     * Stores the flag and swaps the styles so exactly one of the two priority views looks
     * selected.
     */
    public final void setImportant(final boolean important) {
        this.important = important;
        if (important) {
            this.importantYesView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            this.importantYesView.setTextColor(this.getResources().getColor(R.color.white));
            this.importantNormalView.setBackgroundResource(R.color.color_translate);
            this.importantNormalView.setTextColor(this.getResources().getColor(R.color.color_title_3));
            return;
        }
        this.importantNormalView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
        this.importantNormalView.setTextColor(this.getResources().getColor(R.color.white));
        this.importantYesView.setBackgroundResource(R.color.color_translate);
        this.importantYesView.setTextColor(this.getResources().getColor(R.color.color_title_3));
    }

    /**
     * If either time is empty, both are reset to a one-hour slot and stored in the fields before
     * the popup opens, so the picker always starts from a complete pair.
     */
    public final void showTimePicker(final boolean selectStart) {
        final String start;
        final String end;
        if (TextUtils.isEmpty(this.startTime) || TextUtils.isEmpty(this.endTime)) {
            // Default to the current hour through the next one
            final int hour = Calendar.getInstance().get(11);
            start = hour + ":00";
            // The end hour wraps: at 23:40 the slot is "23:00" to "0:00". Hours are not
            // zero-padded, so 9 gives "9:00".
            end = (hour + 1) % 24 + ":00";
            this.startTime = start;
            this.endTime = end;
        }
        else {
            start = this.startTime;
            end = this.endTime;
        }
        final XPopup.Builder builder = new XPopup.Builder();
        final Boolean enabled = Boolean.TRUE;
        final PopupInfo options = builder.popupInfo;
        // Back presses and taps outside dismiss the picker, and the soft input opens
        // automatically.
        options.isDismissOnBackPressed = enabled;
        options.autoOpenSoftInput = true;
        options.isDismissOnTouchOutside = enabled;
        // selectStart tells the popup which of the two times is being chosen; a
        // CallbackDispatcher4 with tag 16 is passed as its callback.
        final BasePopupView popupView = new TodoDayTimePop(this, start, end, selectStart, new CallbackDispatcher4(this, 16));
        // The builder's options are attached directly to the view instead of being built through
        // the builder.
        popupView.popupInfo = options;
        popupView.show();
    }

    /**
     * Empty name, date or time extras leave the matching views untouched. startTime and endTime
     * are still assigned even when null, and any priority other than "1", including a missing one,
     * sets normal priority.
     */
    public final void fillFromIntent() {
        final Intent intent = this.getIntent();
        final String name = intent.getStringExtra("name");
        final String date = intent.getStringExtra("date");
        final String priority = intent.getStringExtra("priority");
        this.startTime = intent.getStringExtra("startTime");
        this.endTime = intent.getStringExtra("endTime");
        if (!TextUtils.isEmpty(name)) {
            this.contentEdit.setText(name);
            // Moves the cursor to the end of the prefilled name.
            this.contentEdit.setSelection(name.length());
        }
        if (!TextUtils.isEmpty(date)) {
            this.selectedDate = date;
            this.dateView.setText(date);
        }
        if (!TextUtils.isEmpty(this.startTime)) {
            this.startTimeView.setText(this.startTime);
        }
        if (!TextUtils.isEmpty(this.endTime)) {
            this.endTimeView.setText(this.endTime);
        }
        this.setImportant("1".equals(priority));
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        this.setContentView(R.layout.activity_family_todo_day_invite);
        final Intent intent = this.getIntent();
        // A missing mode extra gives 0, the invite branch below.
        this.mode = intent.getIntExtra("mode", 0);
        final String extraMessageId = intent.getStringExtra("message_id");
        String messageId;
        if (extraMessageId == null) {
            messageId = "";
        } else {
            messageId = extraMessageId;
        }
        this.messageId = messageId;
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.saveButton = (ImageView) this.findViewById(R.id.iv_save);
        this.contentEdit = (EditText) this.findViewById(R.id.et_content);
        this.dateView = (TextView) this.findViewById(R.id.tv_date);
        this.importantNormalView = (TextView) this.findViewById(R.id.tv_important_normal);
        this.importantYesView = (TextView) this.findViewById(R.id.tv_important_yes);
        this.startTimeView = (TextView) this.findViewById(R.id.tv_start_time);
        this.endTimeView = (TextView) this.findViewById(R.id.tv_end_time);
        this.dateLayout = (LinearLayout) this.findViewById(R.id.ll_date);
        this.timeLayout = (LinearLayout) this.findViewById(R.id.ll_time);
        this.titleView = (TextView) this.findViewById(R.id.tv_activity_title);
        // Today's date is shown first so every mode has a date; fillFromIntent replaces it only
        // when a date extra is present.
        this.selectedDate = AppUtils.todayDate();
        this.dateView.setText(this.selectedDate);
        final int currentMode = this.mode;
        if (currentMode == 1) {
            this.titleView.setText("\u6dfb\u52a0\u65e5\u5f85\u529e");
            this.fillFromIntent();
        }
        else if (currentMode == 2) {
            this.titleView.setText("\u7f16\u8f91\u65e5\u5f85\u529e\u9080\u8bf7");
            this.fillFromIntent();
            this.resultListener = new CloudRepository(this, 9);
        }
        else {
            this.titleView.setText("\u9080\u8bf7\u6dfb\u52a0\u65e5\u5f85\u529e");
            final String configUserId = AppPreferences.getCloudSupabaseConfig(this.getApplicationContext()).userId;
            String inviterId;
            if (configUserId == null) {
                inviterId = "";
            }
            else {
                inviterId = configUserId;
            }
            this.inviterId = inviterId;
            this.resultListener = new CloudRepository(this, 9);
        }
        // Each click stream passes only the first click per 300 ms; the tag tells the shared
        // consumer class which view was pressed.
        HabitUtils.clicksOf(this.closeButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 0));
        HabitUtils.clicksOf(this.saveButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 1));
        HabitUtils.clicksOf(this.dateLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 2));
        HabitUtils.clicksOf(this.timeLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 3));
        HabitUtils.clicksOf(this.startTimeView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 4));
        HabitUtils.clicksOf(this.endTimeView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 5));
        HabitUtils.clicksOf(this.importantNormalView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 6));
        HabitUtils.clicksOf(this.importantYesView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoDayInviteConsumer(this, 7));
    }
}
