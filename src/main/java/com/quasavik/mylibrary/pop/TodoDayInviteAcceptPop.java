package com.quasavik.mylibrary.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.adapter.FamilyMessageUpdater;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

@SuppressLint("ViewConstructor")
public class TodoDayInviteAcceptPop extends BottomPopupView {

    /**
     * The four position constants drive both the label in updateViews and the string from
     * getPositionValue.
     */
    private static final int POSITION_TOP = 0;           // 放在最上面
    private static final int POSITION_FIRST_UNDONE = 1;  // 在首个未完成的上面
    private static final int POSITION_IMPORTANT_BOTTOM = 2;  // 在重要的最下面
    private static final int POSITION_NON_IMPORTANT_BOTTOM = 3;  // 在非重要的最下面
    /**
     * Used as the label, status and position value of every bean that getTodoObject builds.
     */
    public static final int DEFAULT_VALUE = 0;

    public TextView nameView;
    public TextView dateView;
    public TextView importantNormalView;
    public TextView importantYesView;
    public TextView positionView;
    public TextView addButton;
    public TextView timePeriodView;
    public TextView addedHintView;
    public View dateLayout;
    public View positionLayout;
    public View timeLayout;
    public View cancelLayout;
    public View addLayout;
    public View operationLayout;
    public View positionDividerView;
    public final String link, title;
    public final boolean editMode;
    public final FamilyMessageUpdater listener;

    /**
     * These defaults stay in force when link is empty, in which case date stays empty rather than
     * defaulting to today.
     */
    public String name = "";
    public String date = "";
    public String startTime = "";
    public String endTime = "";
    public boolean important = false;
    public boolean added = false;
    public int positionType = POSITION_NON_IMPORTANT_BOTTOM;

    public TodoDayInviteAcceptPop(@NonNull Activity activity, String link, String title, boolean editMode, FamilyMessageUpdater listener) {
        super(activity);
        this.link = link;
        this.title = title;
        this.editMode = editMode;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_day_invite_accept;
    }

    @Override
    public final void onCreate() {
        nameView = findViewById(R.id.tv_name);
        dateView = findViewById(R.id.tv_date);
        importantNormalView = findViewById(R.id.tv_important_normal);
        importantYesView = findViewById(R.id.tv_important_yes);
        positionView = findViewById(R.id.tv_position);
        timePeriodView = findViewById(R.id.tv_time_period);
        addButton = findViewById(R.id.tv_add);
        addedHintView = findViewById(R.id.tv_added_hint);
        dateLayout = findViewById(R.id.ll_date);
        positionLayout = findViewById(R.id.ll_position);
        timeLayout = findViewById(R.id.ll_time);
        cancelLayout = findViewById(R.id.ll_cancel);
        addLayout = findViewById(R.id.ll_add);
        operationLayout = findViewById(R.id.ll_operation);
        positionDividerView = findViewById(R.id.view_position_divider);

        // 解析 link 中的参数，使用默认值
        if (!TextUtils.isEmpty(link)) {
            Uri uri = Uri.parse(link);
            // A missing or empty name becomes an empty string, which updateViews then shows as the
            // placeholder text.
            name = TextUtils.isEmpty(uri.getQueryParameter("name")) ? "" : uri.getQueryParameter("name");
            date = TextUtils.isEmpty(uri.getQueryParameter("date")) ? AppUtils.todayDate() : uri.getQueryParameter("date");
            important = "1".equals(uri.getQueryParameter("priority"));
            // The times may be null when the link lacks them, and updateViews treats null the same
            // as empty.
            startTime = uri.getQueryParameter("startTime");
            endTime = uri.getQueryParameter("endTime");
            added = "added".equals(uri.getQueryParameter("status"));

            // 已添加状态：优先使用 acceptDate、acceptStartTime、acceptEndTime
            if (added) {
                String acceptDate = uri.getQueryParameter("acceptDate");
                // An empty acceptDate keeps the invited date.
                if (!TextUtils.isEmpty(acceptDate)) {
                    date = acceptDate;
                }
                String acceptStartTime = uri.getQueryParameter("acceptStartTime");
                // The accept times are checked only for null, so a present but empty value clears
                // the invited time.
                if (acceptStartTime != null) {
                    startTime = acceptStartTime;
                }
                String acceptEndTime = uri.getQueryParameter("acceptEndTime");
                if (acceptEndTime != null) {
                    endTime = acceptEndTime;
                }
            }
        }

        // 已添加状态：隐藏操作按钮，显示"已添加"提示，固定为非重要的最下面
        if (added) {
            operationLayout.setVisibility(View.GONE);
            addedHintView.setVisibility(View.VISIBLE);
            addedHintView.getPaint().setFlags(addedHintView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            addedHintView.getPaint().setAntiAlias(true);
            positionLayout.setVisibility(View.GONE);
            positionDividerView.setVisibility(View.GONE);
        }
        // 编辑模式：显示"编辑"按钮，固定为非重要的最下面
        else if (editMode) {
            addButton.setText("编辑");
            positionLayout.setVisibility(View.GONE);
            positionDividerView.setVisibility(View.GONE);
        }

        // 更新UI
        updateViews();

        if (!added) {
            // The pickers are wired only when not in added mode, which leaves an added invite
            // read-only.
            dateLayout.setOnClickListener(view -> showDatePicker());
            timeLayout.setOnClickListener(view -> showTimePicker());
            positionLayout.setOnClickListener(view -> showPositionSelector());
            importantNormalView.setOnClickListener(view -> setImportantUI(false));
            importantYesView.setOnClickListener(view -> setImportantUI(true));
        }
        cancelLayout.setOnClickListener(view -> dismiss());
        addLayout.setOnClickListener(view -> {
            // The sheet is dismissed before either branch runs.
            dismiss();
            if (editMode) {
                // 编辑模式：打开编辑页面
                String pos = getPositionValue();
                // The name is read from nameView, so an empty invite name is sent as the
                // placeholder text. The position is empty for the non-important-bottom choice.
                getContext().startActivity(new Intent(getContext(), FamilyTodoDayInviteActivity.class).putExtra("mode", 1).putExtra("date", date).putExtra("name", nameView.getText().toString()).putExtra("startTime", startTime).putExtra("endTime", endTime).putExtra("priority", important ? "1" : "0").putExtra("position", pos).putExtra("type", 3));
            } else {
                // 普通添加模式：交给 listener 添加
                app.sync.dispatch.TodoDayRepository repo = com.quasavik.mylibrary.data.AppDataUtils.createDataSource(getContext(), false);
                repo.queryTodoDaysByDate(new app.holder.TaggedCallback(this, getTodoObject(), repo, 29), date);
            }
        });

        // 已添加状态：点击 tv_added_hint 跳转到编辑页面
        addedHintView.setOnClickListener(view -> {
            // Unlike the edit path, this intent carries no name or position extras.
            getContext().startActivity(new Intent(getContext(), FamilyTodoDayInviteActivity.class)
                    .putExtra("mode", 1).putExtra("date", date)
                    .putExtra("startTime", startTime)
                    .putExtra("endTime", endTime)
                    .putExtra("priority", important ? "1" : "0"));
            dismiss();
        });
    }

    /**
     * Stores the choice in important as well as restyling, so the method serves both the first
     * render and the two tap targets.
     */
    private void setImportantUI(boolean isImportant) {
        important = isImportant;
        if (isImportant) {
            importantYesView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            importantYesView.setTextColor(getContext().getResources().getColor(R.color.white));
            importantNormalView.setBackgroundResource(R.color.color_translate);
            importantNormalView.setTextColor(getContext().getResources().getColor(R.color.color_title_3));
        } else {
            importantNormalView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            importantNormalView.setTextColor(getContext().getResources().getColor(R.color.white));
            importantYesView.setBackgroundResource(R.color.color_translate);
            importantYesView.setTextColor(getContext().getResources().getColor(R.color.color_title_3));
        }
    }

    // 将 "HH:mm" 转换为分钟数，格式不符时返回 0
    public static int toMinutes(String time) {
        String[] parts = time.split(":");
        if (parts.length != 2) {
            return 0;
        }
        int minutes = Integer.parseInt(parts[0]) * 60;
        return Integer.parseInt(parts[1]) + minutes;
    }

    /**
     * Re-renders everything from the fields. Any positionType outside the constants shows the
     * non-important-bottom label. The time row shows "start ~ end" when both times are set, the
     * start alone when only it is set, and is hidden otherwise, including when only an end time
     * exists.
     */
    public final void updateViews() {
        nameView.setText(TextUtils.isEmpty(name) ? "日待办" : name);
        dateView.setText(date);
        setImportantUI(important);
        // 更新位置显示
        String posText;
        switch (positionType) {
            case POSITION_TOP:
                posText = "最上面";
                break;
            case POSITION_FIRST_UNDONE:
                posText = "首个未完成的上面";
                break;
            case POSITION_IMPORTANT_BOTTOM:
                posText = "重要的最下面";
                break;
            case POSITION_NON_IMPORTANT_BOTTOM:
            default:
                posText = "非重要的最下面";
                break;
        }
        positionView.setText(posText);

        // 更新时间段显示
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            timePeriodView.setText(startTime + " ~ " + endTime);
            timePeriodView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(startTime)) {
            timePeriodView.setText(startTime);
            timePeriodView.setVisibility(View.VISIBLE);
        } else {
            timePeriodView.setVisibility(View.GONE);
        }
    }

    private void showDatePicker() {
        // Only date and dateView change here, so no full updateViews pass is needed.
        new TodoDayDatePop(getContext(), date, day -> {
            date = day;
            dateView.setText(day);
        }).showPopupWindow();
    }

    private void showTimePicker() {
        // Both times are replaced together, then the whole view is redrawn so the time row can
        // appear or hide.
        new TodoDayTimePop(getContext(), startTime, endTime, new TodoDayTimePop.ResultCallback() {
            @Override
            public void callback(final String start, final String end) {
                startTime = start;
                endTime = end;
                updateViews();
            }
        }).showPopupWindow();
    }

    private void showPositionSelector() {
        new TodoDayTypeBottomPop(getContext(), type -> {
            positionType = type;
            updateViews();
        }).showPopupWindow();
    }

    /**
     * Each call produces a new id, a random UUID with its hyphens removed, which leaves 32 hex
     * characters. Priority is 0 for important and 1 otherwise, which is the reverse of the link's
     * "1" for important. Position is always DEFAULT_VALUE whatever positionType holds.
     */
    private TodoDayBean getTodoObject() {
        TodoDayBean todoDayBean = new TodoDayBean();
        todoDayBean.setName(nameView.getText().toString());
        todoDayBean.setLabel(DEFAULT_VALUE);
        todoDayBean.setCreateTime(date);
        todoDayBean.setId(java.util.UUID.randomUUID().toString().replace("-", ""));
        todoDayBean.setStatus(DEFAULT_VALUE);
        todoDayBean.setPriority(important ? 0 : 1);
        todoDayBean.setPosition(DEFAULT_VALUE);
        todoDayBean.setTags("");
        todoDayBean.setFinishTime("");
        todoDayBean.setStartTime(startTime);
        todoDayBean.setEndTime(endTime);
        return todoDayBean;
    }

    private String getPositionValue() {
        switch (positionType) {
            case POSITION_TOP:
                return "top";
            case POSITION_FIRST_UNDONE:
                return "firstUndone";
            case POSITION_IMPORTANT_BOTTOM:
                return "importantBottom";
            case POSITION_NON_IMPORTANT_BOTTOM:
            default:
                return "";
        }
    }

    private UpdateCallback getCallback() {
        return new UpdateCallback() {
            @Override
            public void success(final String message) {
                getContext().startActivity(new Intent(getContext(), TodoDayActivity.class).putExtra("date", AppUtils.todayDate()));
            }
        };
    }
}
