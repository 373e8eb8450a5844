package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.UnusedBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

public class TodoDetailBottomPop extends BottomPopupView {
    public TextView laterText, deleteText;
    /**
     * Starts true. In this class only showDeleteConfirm changes it.
     */
    public boolean isDeleteConfirm = true;
    public final TodoBean todo;
    /**
     * Runs once for each updateStatus call that really changes the status, after the database
     * write and the events.
     */
    public final Runnable onStatusChanged;
    public final Runnable onDelete;
    public RoundedCornerFrameLayout topFrame, statusFrame;
    public FrameLayout deleteFrame;
    public ImageView laterIcon, statusIcon;
    public LinearLayout statusLayout, laterLayout;
    public TextView createTimeText, updateTimeText;
    public TextView statusText, statusText0, statusText1, statusText2, statusText3, statusText4, statusText5;
    public boolean unusedFlag = false;

    public TodoDetailBottomPop(FragmentActivity activity, TodoBean todo, Runnable onStatusChanged, Runnable onDelete) {
        super(activity);
        this.todo = todo;
        this.onStatusChanged = onStatusChanged;
        this.onDelete = onDelete;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_detail_bottom;
    }

    /**
     * Replaced in onCreate when progress is shown. Otherwise it stays empty.
     */
    public ArrayList<SelectionState> progressItems = new ArrayList<>();

    @Override
    public final void onCreate() {
        deleteText = findViewById(R.id.tv_del);
        laterText = findViewById(R.id.tv_later);
        laterIcon = findViewById(R.id.iv_later);
        laterLayout = findViewById(R.id.ll_later);
        createTimeText = findViewById(R.id.tv_create_time);
        updateTimeText = findViewById(R.id.tv_update_time);
        topFrame = findViewById(R.id.rcf_top);
        statusFrame = findViewById(R.id.rcf_status);
        statusLayout = findViewById(R.id.ll_status);
        deleteFrame = findViewById(R.id.fl_del);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        statusText0 = findViewById(R.id.tv_status_0);
        statusText1 = findViewById(R.id.tv_status_1);
        statusText2 = findViewById(R.id.tv_status_2);
        statusText3 = findViewById(R.id.tv_status_3);
        statusText4 = findViewById(R.id.tv_status_4);
        statusText5 = findViewById(R.id.tv_status_5);
        todoDayLayout = findViewById(R.id.ll_todo_day);
        todoDayText = findViewById(R.id.tv_todo_day);

        // The underline flag is added to the paint's existing flags. showDeleteConfirm clears
        // it again with 0.
        deleteText.getPaint().setFlags(deleteText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        HabitUtils.clicks(findViewById(R.id.rcf_edit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 0));
        HabitUtils.clicks(deleteFrame).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 3));
        HabitUtils.clicks(todoDayLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 4));
        HabitUtils.clicks(topFrame).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 5));
        HabitUtils.clicks(statusFrame).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 6));
        HabitUtils.clicks(statusText0).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 7));
        HabitUtils.clicks(statusText1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 8));
        HabitUtils.clicks(statusText2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 9));
        HabitUtils.clicks(statusText3).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 10));
        HabitUtils.clicks(statusText4).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 11));
        HabitUtils.clicks(statusText5).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 1));

        ((TextView) findViewById(R.id.tv_title)).setText(todo.getTitle());

        // TextUtils.isEmpty covers both null and "". The label is shown with a "#" prefix only
        // when it has text.
        if (!TextUtils.isEmpty(todo.getLabel())) {
            ((TextView) findViewById(R.id.tv_label)).setText("#" + todo.getLabel());
            findViewById(R.id.tv_label).setVisibility(View.VISIBLE);
        }

        // A description shows its container and divider and hides the priority divider.
        if (!TextUtils.isEmpty(todo.getDescription())) {
            ((TextView) findViewById(R.id.tv_desc)).setText(todo.getDescription());
            findViewById(R.id.ll_desc).setVisibility(View.VISIBLE);
            findViewById(R.id.view_desc).setVisibility(View.VISIBLE);
            findViewById(R.id.view_priority).setVisibility(View.GONE);
        }

        if (todo.getPriority() == 1) {
            topFrame.setBackgroundColor(getContext().getColor(R.color.color_blue));
        }

        // The "later" row and its click handler (code 2) are added only for status 0.
        if (todo.getStatus() == 0) {
            laterLayout.setVisibility(View.VISIBLE);
            HabitUtils.clicks(laterLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActions(this, 2));
        }

        statusIcon.setImageResource(todo.getStatusIcon());

        statusText.setText(todo.getStatusString());

        // 设置时间
        createTimeText.setText(todo.getCreateTime());
        // When the two time strings are equal, both the update-time row and its divider are
        // hidden.
        if (todo.getCreateTime().equals(todo.getUpdateTime())) {
            findViewById(R.id.fl_update_time).setVisibility(View.GONE);
            findViewById(R.id.view_update_time).setVisibility(View.GONE);
        } else {
            updateTimeText.setText(todo.getUpdateTime());
        }

        // Colours are set before the progress block because that block may return early on bad
        // numbers.
        refreshStatusColors();

        //显示进度
        if (todo.getStatus() == 1
                && !TextUtils.isEmpty(todo.getProgress())
                && todo.getProgress().contains("/")) {
            // For "3/5", current is 3 and total is 5, which gives six steps "0" to "5" with 0 to 3
            // checked. If either part is not a number, the method returns and the recycler stays
            // hidden.
            String[] parts = todo.getProgress().split("/");
            if (parts.length >= 2) {
                int current;
                int total;
                try {
                    current = Integer.parseInt(parts[0]);
                    total = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    return;
                }

                RecyclerView rv = findViewById(R.id.recycler_progress);
                rv.setVisibility(View.VISIBLE);
                FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
                UiHelper.applyFlexSettings(manager, 0, 1, 0);
                BaseQuickAdapter adapter = UiHelper.setFlexLayoutAndCreate(rv, manager, 15);

                progressItems = new ArrayList<>();
                // The loop runs total + 1 times because step 0 is included. A negative total gives
                // an empty list.
                for (int i = 0; i < total + 1; i++) {
                    progressItems.add(new SelectionState(i + "", i <= current));
                }

                // Inside this block the status is always 1, so this also checks step "1" whenever
                // there are two or more steps. With "0/3", steps 0 and 1 both end up checked.
                if (todo.getProgress().contains("/")
                        && todo.getStatus() < progressItems.size()
                        && todo.getStatus() > -1) {
                    progressItems.get(todo.getStatus()).checked = true;
                }
                adapter.setList(progressItems);

                adapter.setOnItemClickListener(new ContactLookupCallback(this, adapter, 6));

                rv.setAdapter(adapter);
            }
        }
    }

    public final void updateStatus(int newStatus) {
        // 更新数据库
        if(newStatus==todo.getStatus()) return;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", newStatus);
        // The timestamp is local time formatted as "yyyy-MM-dd HH:mm:ss". The helper is opened and
        // closed on the calling thread for each call.
        values.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // If no row has this id, the update changes nothing, but the bean and the views below are
        // still updated.
        db.update("todo", values, "id = ?", new String[]{todo.getId()});
        dbHelper.close();
        // 更新UI
        todo.setStatus(newStatus);

        statusIcon.setImageResource(todo.getStatusIcon());
        statusText.setText(todo.getStatusString());

        // 发送事件
        EventBus.getDefault().post(new UnusedBean());

        UiHelper.postFlagState(EventBus.getDefault());

        // 通知状态变化
        onStatusChanged.run();
        // The status list is hidden after a change, and the colours below then follow the new
        // status.
        statusLayout.setVisibility(View.GONE);
        refreshStatusColors();
    }

    public LinearLayout todoDayLayout;
    public TextView todoDayText;

    /**
     * When the status is between 0 and 5, exactly one option is blue. Any other status leaves all
     * six grey.
     */
    public final void refreshStatusColors() {
        statusText0.setTextColor(getContext().getColor(todo.getStatus() == 0 ? R.color.color_blue : R.color.color_title_2));
        statusText1.setTextColor(getContext().getColor(todo.getStatus() == 1 ? R.color.color_blue : R.color.color_title_2));
        statusText2.setTextColor(getContext().getColor(todo.getStatus() == 2 ? R.color.color_blue : R.color.color_title_2));
        statusText3.setTextColor(getContext().getColor(todo.getStatus() == 3 ? R.color.color_blue : R.color.color_title_2));
        statusText4.setTextColor(getContext().getColor(todo.getStatus() == 4 ? R.color.color_blue : R.color.color_title_2));
        statusText5.setTextColor(getContext().getColor(todo.getStatus() == 5 ? R.color.color_blue : R.color.color_title_2));
    }

    /**
     * The button turns into a white prompt on a red background. setFlags(0) drops every paint
     * flag, not only the underline.
     */
    public final void showDeleteConfirm() {
        isDeleteConfirm = false;
        deleteText.setText("是否删除");
        deleteText.getPaint().setFlags(0);
        deleteText.setTextColor(getContext().getColor(R.color.white));
        deleteFrame.setBackgroundResource(R.drawable.bg_red_color_corner_8);
    }

    public static final int DEFAULT_VALUE = 0;
}
