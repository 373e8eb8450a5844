/*
 * Builds the editor for a quick action that posts a notification. onCreate binds the views, sets
 * up a wrapping Flexbox list of schedule chips, and in edit mode fills every field from the saved
 * QuickActionBean. The name comes straight from the bean; the title, minutes and alarm switch are
 * read back out of the query parameters of its action link; the chips are rebuilt from
 * scheduleType and the comma-separated scheduleValue. Chip taps go to ReadyCallback 14, and close,
 * save, delete, icon and schedule-type taps go to QuickActionListener kinds 0 to 4, which read the
 * fields and state held here.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Creates or edits a quick action that posts a notification: a name, the notification's title,
 * its minutes and the system-alarm switch (kept in the action link
 * mylibrary://notification?title=..&minute=..&systemAlarm=..), an icon and an optional weekly or
 * monthly schedule. It edits when the intent carries a "quickBean" extra.
 */
public class QuickActionNotificationActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;

    public Binding binding;
    /**
     * Stays null in create mode; set from the "quickBean" extra when editing.
     */
    public QuickActionBean bean;
    public MultiTypeAdapter5 scheduleAdapter;
    public String iconName = "";
    /** 0 none, 1 weekly, 2 monthly. */
    public int scheduleType = 0;
    /** While set, the delete button's next tap only arms the delete. */
    public boolean confirmingDelete = true;

    /** The views this screen and its listeners read. */
    public static final class Binding {
        public ImageView closeButton;
        public ImageView saveButton;
        public TextView titleText;
        public ImageView iconImage;
        public EditText nameInput;
        public EditText titleInput;
        public EditText minuteInput;
        public SwitchButton systemAlarmSwitch;
        public LinearLayout scheduleTypeLayout;
        public TextView scheduleTypeText;
        public View scheduleLayout;
        public RecyclerView scheduleList;
        public FrameLayout deleteButton;
        public TextView deleteText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_quick_action_notification);
        binding = new Binding();
        binding.closeButton = findViewById(R.id.iv_close);
        binding.saveButton = findViewById(R.id.iv_save);
        binding.titleText = findViewById(R.id.tv_activity_title);
        binding.iconImage = findViewById(R.id.iv_cover);
        binding.nameInput = findViewById(R.id.et_name);
        binding.titleInput = findViewById(R.id.et_title);
        binding.minuteInput = findViewById(R.id.et_minute);
        binding.systemAlarmSwitch = findViewById(R.id.switch_system_alarm);
        binding.scheduleTypeLayout = findViewById(R.id.ll_temp_type);
        binding.scheduleTypeText = findViewById(R.id.tv_temp_type);
        binding.scheduleLayout = findViewById(R.id.view_temp_divider);
        binding.scheduleList = findViewById(R.id.recycler_view);
        binding.deleteButton = findViewById(R.id.fl_delete);
        binding.deleteText = findViewById(R.id.tv_delete);

        // Row direction with wrapping lays the chips out left to right and breaks them onto new
        // lines, so seven weekday or 31 day chips fit the screen width.
        FlexboxLayoutManager flex = new FlexboxLayoutManager(getApplicationContext());
        flex.setFlexDirection(FlexDirection.ROW);
        flex.setFlexWrap(FlexWrap.WRAP);
        binding.scheduleList.setLayoutManager(flex);
        // Holds SelectionState chips, one per weekday or per day of the month; ReadyCallback 14
        // handles a tap on one.
        scheduleAdapter = new MultiTypeAdapter5(3);
        scheduleAdapter.setOnItemClickListener(new ReadyCallback(this, 14));
        binding.scheduleList.setAdapter(scheduleAdapter);

        // Without the extra the screen stays in create mode: bean stays null and no field is
        // filled.
        if (getIntent().hasExtra("quickBean")) {
            bean = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
            binding.nameInput.setText(bean.getName());
            binding.nameInput.setSelection(binding.nameInput.getText().length());
            // A null icon name becomes empty, so the startsWith check below cannot hit a null.
            iconName = bean.getIconName() == null ? "" : bean.getIconName();
            if (iconName.startsWith("android://")) {
                RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0f)));
                Glide.with(getApplicationContext()).load(app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), iconName.substring(10)).getAbsolutePath())
                        .apply(options).into(binding.iconImage);
            }
            Uri uri = Uri.parse(bean.getActionLink());
            binding.titleInput.setText(uri.getQueryParameter("title"));
            binding.minuteInput.setText(uri.getQueryParameter("minute"));
            // Only the exact text "true" checks the switch; a missing or any other value leaves it
            // off.
            binding.systemAlarmSwitch.setChecked("true".equals(uri.getQueryParameter("systemAlarm")));
            if (!TextUtils.isEmpty(bean.getScheduleType())) {
                // 1 builds weekday chips, 2 builds day-of-month chips, and any other number builds
                // none.
                scheduleType = Integer.parseInt(bean.getScheduleType());
                // An empty value gives no chosen entries, so every chip starts off; otherwise
                // "一,三" turns those two chips on.
                List<String> chosen = TextUtils.isEmpty(bean.getScheduleValue()) ? new ArrayList<>()
                        : Arrays.asList(bean.getScheduleValue().split(","));
                ArrayList<SelectionState> states = new ArrayList<>();
                if (scheduleType == 1) {
                    binding.scheduleTypeText.setText("周");
                    for (String day : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                        // Chips are matched to the stored list by exact text, so the stored value
                        // must use these same characters.
                        states.add(new SelectionState(day, chosen.contains(day)));
                    }
                } else if (scheduleType == 2) {
                    binding.scheduleTypeText.setText("月");
                    // Days 1 to 31 for every month; the chip text is the plain number, the same
                    // form as in the stored list.
                    for (int i = 1; i < 32; i++) {
                        states.add(new SelectionState(i + "", chosen.contains(i + "")));
                    }
                }
                // The schedule area is made visible only when chips were built, so an unknown type
                // leaves it as the layout defines it.
                if (!states.isEmpty()) {
                    scheduleAdapter.setList(states);
                    binding.scheduleLayout.setVisibility(View.VISIBLE);
                    binding.scheduleList.setVisibility(View.VISIBLE);
                }
            }
            binding.deleteButton.setVisibility(View.VISIBLE);
            // ORs in the underline flag so the paint's other flags are kept.
            binding.deleteText.getPaint().setFlags(binding.deleteText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.titleText.setText("编辑通知快捷操作");
        }

        // Each tap stream passes only the first click in any 300 ms window, so a quick second tap
        // on save or delete is dropped.
        HabitUtils.clicks(binding.closeButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionListener(this, 0));
        HabitUtils.clicks(binding.saveButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionListener(this, 1));
        HabitUtils.clicks(binding.deleteButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionListener(this, 2));
        HabitUtils.clicks(binding.iconImage).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionListener(this, 3));
        HabitUtils.clicks(binding.scheduleTypeLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionListener(this, 4));
    }
}
