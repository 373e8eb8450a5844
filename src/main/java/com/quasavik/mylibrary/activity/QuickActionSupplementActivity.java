/*
 * Builds the create-or-edit screen for a supplement quick action. onCreate binds the views and
 * sets up the weekly or monthly day grid. When the intent carries a saved action, it restores the
 * name, icon, completed action and schedule from the bean and from its action link's query. Clicks
 * are throttled and routed by kind to QuickActionSupplementCallback, and schedule chips go to
 * CallbackHub. The supplement list is fetched in the background, and refreshList later selects the
 * entry whose id matches the link's id. The public fields hold the form state that these callbacks
 * receive through the activity.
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
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementItemBean;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Creates or edits a quick action that records a supplement intake
 * (mylibrary://supplement_record?id=..&completedAction=notify|cancel): a name, one daily
 * single-dose supplement, what happens once it is taken, an icon and an optional weekly or
 * monthly schedule. It edits when the intent carries a "quickBean" extra.
 */
public class QuickActionSupplementActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public Binding binding;
    /**
     * Null while creating a new action and set only from the "quickBean" extra, so refreshList and
     * the delete row treat null as "new".
     */
    public QuickActionBean quickAction;
    /**
     * Starts empty and is filled from the supplement fetch; refreshList searches it for the edited
     * action's id.
     */
    public List<SupplementItemBean> supplements = new ArrayList<>();
    /**
     * Stays null until a supplement is picked or matched; refreshList skips its lookup once this
     * is set, so a choice the user has already made is not overwritten.
     */
    public SupplementItemBean selectedSupplement;
    public MultiTypeAdapter5 scheduleAdapter;
    public String iconName = "";
    /** 0 notifies, 1 cancels once the supplement is taken. */
    public int completedAction = 0;
    /** 0 none, 1 weekly, 2 monthly. */
    public int scheduleType = 0;
    public boolean firstDeleteClick = true;

    /** The views this screen and its callback read. */
    public static final class Binding {
        public ImageView ivClose;
        public ImageView ivSave;
        public TextView tvActivityTitle;
        public ImageView ivIcon;
        public EditText etName;
        public LinearLayout layoutSupplement;
        public TextView tvSupplement;
        public LinearLayout layoutCompletedAction;
        public TextView tvActionNotify;
        public TextView tvActionCancel;
        public LinearLayout layoutSchedule;
        public TextView tvScheduleType;
        public View layoutScheduleValue;
        public RecyclerView rvScheduleValue;
        public FrameLayout layoutDelete;
        public TextView tvDelete;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text in day mode and light text in night mode; this has to be set before
        // init() applies the bar settings.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_quick_action_supplement);
        binding = new Binding();
        binding.ivClose = findViewById(R.id.iv_close);
        binding.ivSave = findViewById(R.id.iv_save);
        binding.tvActivityTitle = findViewById(R.id.tv_activity_title);
        binding.ivIcon = findViewById(R.id.iv_cover);
        binding.etName = findViewById(R.id.et_name);
        binding.layoutSupplement = findViewById(R.id.ll_supplement);
        binding.tvSupplement = findViewById(R.id.tv_supplement);
        binding.layoutCompletedAction = findViewById(R.id.ll_completed_action);
        binding.tvActionNotify = findViewById(R.id.tv_action_notify);
        binding.tvActionCancel = findViewById(R.id.tv_action_cancel);
        binding.layoutSchedule = findViewById(R.id.ll_temp_type);
        binding.tvScheduleType = findViewById(R.id.tv_temp_type);
        binding.layoutScheduleValue = findViewById(R.id.view_temp_divider);
        binding.rvScheduleValue = findViewById(R.id.recycler_view);
        binding.layoutDelete = findViewById(R.id.fl_delete);
        binding.tvDelete = findViewById(R.id.tv_delete);

        // Row direction with wrapping lets the 7 weekday chips or the 31 day chips flow onto
        // several lines.
        FlexboxLayoutManager flex = new FlexboxLayoutManager(getApplicationContext());
        flex.setFlexDirection(FlexDirection.ROW);
        flex.setFlexWrap(FlexWrap.WRAP);
        binding.rvScheduleValue.setLayoutManager(flex);
        // Type 3 of the shared multi-type adapter renders SelectionState chips, and CallbackHub
        // kind 2 handles taps on them.
        scheduleAdapter = new MultiTypeAdapter5(3);
        scheduleAdapter.setOnItemClickListener(new CallbackHub(this, 2));
        binding.rvScheduleValue.setAdapter(scheduleAdapter);

        if (getIntent().hasExtra("quickBean")) {
            quickAction = (QuickActionBean) getIntent().getSerializableExtra("quickBean");
            binding.etName.setText(quickAction.getName());
            // Moves the cursor to the end of the restored name, so typing continues after it.
            binding.etName.setSelection(binding.etName.getText().length());
            // A null icon name becomes "" so the startsWith check below cannot fail on null.
            iconName = quickAction.getIconName() == null ? "" : quickAction.getIconName();
            if (iconName.startsWith("android://")) {
                RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0f)));
                Glide.with(getApplicationContext()).load(app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), iconName.substring(10)).getAbsolutePath())
                        .apply(options).into(binding.ivIcon);
            }
            // Only the exact value "cancel" selects 1; a missing or different completedAction
            // query value falls back to 0 (notify).
            completedAction = "cancel".equals(Uri.parse(quickAction.getActionLink()).getQueryParameter("completedAction")) ? 1 : 0;
            if (!TextUtils.isEmpty(quickAction.getScheduleType())) {
                scheduleType = Integer.parseInt(quickAction.getScheduleType());
                // The stored value is a comma list such as "一,三"; an empty value gives an empty
                // list, so no chip starts selected.
                List<String> chosen = TextUtils.isEmpty(quickAction.getScheduleValue()) ? new ArrayList<>()
                        : Arrays.asList(quickAction.getScheduleValue().split(","));
                ArrayList<SelectionState> states = new ArrayList<>();
                // Type 1 builds the seven weekday chips, marked where the stored list contains
                // that label.
                if (scheduleType == 1) {
                    binding.tvScheduleType.setText("周");
                    for (String day : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                        states.add(new SelectionState(day, chosen.contains(day)));
                    }
                } else if (scheduleType == 2) {
                    binding.tvScheduleType.setText("月");
                    // Type 2 builds chips "1" to "31"; i < 32 covers every possible day of a
                    // month.
                    for (int i = 1; i < 32; i++) {
                        states.add(new SelectionState(i + "", chosen.contains(i + "")));
                    }
                }
                // Any type other than 1 or 2 leaves states empty, so the value divider and grid
                // keep the visibility the layout gives them.
                if (!states.isEmpty()) {
                    scheduleAdapter.setList(states);
                    binding.layoutScheduleValue.setVisibility(View.VISIBLE);
                    binding.rvScheduleValue.setVisibility(View.VISIBLE);
                }
            }
            binding.layoutDelete.setVisibility(View.VISIBLE);
            // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags, such as
            // antialiasing, while underlining the delete text.
            binding.tvDelete.getPaint().setFlags(binding.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.tvActivityTitle.setText("编辑保健品快捷操作");
        }
        // Runs after completedAction may have been restored, so an edited action shows its stored
        // choice and a new one shows notify.
        refreshActionViews();

        // throttleFirst passes the first click in each 300 ms window and drops repeats. The number
        // after this is the callback kind (0 close through 7 schedule type).
        HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 0));
        HabitUtils.clicks(binding.layoutSupplement).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 1));
        HabitUtils.clicks(binding.ivSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 2));
        HabitUtils.clicks(binding.tvActionNotify).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 3));
        HabitUtils.clicks(binding.tvActionCancel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 4));
        HabitUtils.clicks(binding.layoutDelete).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 5));
        HabitUtils.clicks(binding.ivIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 6));
        HabitUtils.clicks(binding.layoutSchedule).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionSupplementCallback(this, 7));

        // The supplement list arrives later through CallbackDispatcher2 kind 5, so the supplement
        // row and sections stay unresolved until then.
        app.data2.AppDataUtils.createImageLoader(getApplicationContext(), false).fetchSupplementItems(new CallbackDispatcher2(this, 5));
    }

    /** Marks the chosen completed action. */
    public final void refreshActionViews() {
        // The chosen action is drawn blue and the other one in the title_3 colour; the two lines
        // together always highlight exactly one option.
        binding.tvActionNotify.setTextColor(getColor(completedAction == 0 ? R.color.color_blue : R.color.color_title_3));
        binding.tvActionCancel.setTextColor(getColor(completedAction == 1 ? R.color.color_blue : R.color.color_title_3));
    }

    /** Once the supplements are loaded, an edited action shows the supplement it records. */
    public static void refreshList(QuickActionSupplementActivity activity) {
        // There is nothing to match when creating a new action, and an existing selection must win
        // over a list that arrives later.
        if (activity.quickAction == null || activity.selectedSupplement != null) {
            return;
        }
        String id = Uri.parse(activity.quickAction.getActionLink()).getQueryParameter("id");
        for (SupplementItemBean supplement : activity.supplements) {
            // Ids are compared as strings, so a supplement with id 12 matches "id=12" in the link.
            // If nothing matches, the supplement, completed-action and schedule sections stay as
            // they were.
            if (String.valueOf(supplement.getId()).equals(id)) {
                activity.selectedSupplement = supplement;
                activity.binding.tvSupplement.setText(supplement.getName());
                activity.binding.layoutCompletedAction.setVisibility(View.VISIBLE);
                activity.binding.layoutSchedule.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
