package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import org.greenrobot.eventbus.EventBus;
import app.disposal.HabitUtils;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import razerdp.basepopup.BasePopupWindow;

public class TodoDetailPop extends BasePopupWindow {
    public final TextView laterText, deleteText;
    public final ImageView laterIcon;
    public boolean shownOnce = true;
    public final TextView createTimeText, updateTimeText;
    public final RoundedCornerFrameLayout topFrame2;
    public final FrameLayout deleteFrame;
    public final ImageView statusIcon;
    public final LinearLayout statusLayout;
    public final TextView statusText, statusText0, statusText1, statusText2, statusText3, statusText4, statusText5;
    public MultiTaskHandler popHelper;
    public final TodoBean todo;
    public final Runnable onChanged;
    public ArrayList<SelectionState> progressItems = new ArrayList<>();

    public TodoDetailPop(Context context, TodoBean todo, Runnable onChanged) {
        super(context);
        // The content view must be set before the lookups below, because they search this layout.
        setContentView(R.layout.pop_todo_detail);
        this.todo = todo;
        this.onChanged = onChanged;
        deleteText = findViewById(R.id.tv_del);
        laterText = findViewById(R.id.tv_later);
        laterIcon = findViewById(R.id.iv_later);
        // laterLayout and statusFrame are locals because they are needed only for wiring clicks.
        LinearLayout laterLayout = findViewById(R.id.ll_later);
        createTimeText = findViewById(R.id.tv_create_time);
        updateTimeText = findViewById(R.id.tv_update_time);
        topFrame2 = findViewById(R.id.rcf_top);
        RoundedCornerFrameLayout statusFrame = findViewById(R.id.rcf_status);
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

        // Underline is added on top of the paint's existing flags.
        deleteText.getPaint().setFlags(deleteText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The last argument of each consumer tells it which view was tapped. statusText5 is given
        // code 1, like in the bottom sheet.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 0));
        HabitUtils.clicks(findViewById(R.id.rcf_edit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(this, todo, 24));
        HabitUtils.clicks(deleteFrame).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActionListener(this, todo, onChanged, 1));
        HabitUtils.clicks(topFrame2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActionListener(this, todo, onChanged, 2));

        HabitUtils.clicks(statusFrame).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 2));

        HabitUtils.clicks(statusText0).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 3));
        HabitUtils.clicks(statusText1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 4));
        HabitUtils.clicks(statusText2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 5));
        HabitUtils.clicks(statusText3).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 6));
        HabitUtils.clicks(statusText4).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 7));
        HabitUtils.clicks(statusText5).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailConsumer(this, 1));

        ((TextView) findViewById(R.id.tv_title)).setText(todo.getTitle());

        if (!TextUtils.isEmpty(todo.getLabel())) {
            ((TextView) findViewById(R.id.tv_label)).setText("#" + todo.getLabel());
            findViewById(R.id.tv_label).setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(todo.getDescription())) {
            ((TextView) findViewById(R.id.tv_desc)).setText(todo.getDescription());
            // Unlike the bottom sheet, this shows tv_desc itself rather than an enclosing ll_desc.
            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
            findViewById(R.id.view_desc).setVisibility(View.VISIBLE);
            findViewById(R.id.view_priority).setVisibility(View.GONE);
        }

        if (todo.getPriority() == 1) {
            topFrame2.setBackgroundColor(getContext().getColor(R.color.color_blue));
        }

        if (todo.getStatus() == 0) {
            laterLayout.setVisibility(View.VISIBLE);
            HabitUtils.clicks(laterLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDetailActionListener(this, todo, onChanged, 0));

        }

        statusIcon.setImageResource(todo.getStatusIcon());

        statusText.setText(todo.getStatusString());

        // 设置时间
        createTimeText.setText(todo.getCreateTime());
        // The update time is always shown, even when it equals the create time.
        updateTimeText.setText(todo.getUpdateTime());
        // Colours are set before the progress block, which may return early.
        refreshStatusColors();

        //显示进度
        if (todo.getStatus() == 1
                && !TextUtils.isEmpty(todo.getProgress())
                && todo.getProgress().contains("/")) {
            // For "2/4", current is 2 and total is 4, which gives steps "0" to "4" with 0 to 2
            // checked. A non-numeric part returns and leaves the recycler hidden.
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
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                // In the flexbox library these are ROW, WRAP and FLEX_START: steps run left to
                // right, wrap onto new lines and pack at the start.
                flexboxLayoutManager.setFlexDirection(0);
                flexboxLayoutManager.setFlexWrap(1);
                flexboxLayoutManager.setJustifyContent(0);
                rv.setLayoutManager(flexboxLayoutManager);

                BaseQuickAdapter adapter = new MultiTypeAdapter5(15);

                progressItems = new ArrayList<>();
                // Only this loop sets checked. There is no extra status-index step as in the
                // bottom sheet, so "0/3" checks just step 0.
                for (int i = 0; i < total + 1; i++) {
                    progressItems.add(new SelectionState(i + "", i <= current));
                }
                adapter.setList(progressItems);

                // Code 7 identifies this popup's progress click to ContactLookupCallback.
                adapter.setOnItemClickListener(new ContactLookupCallback(this, adapter, 7));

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
        values.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        db.update("todo", values, "id = ?", new String[]{todo.getId()});
        dbHelper.close();
        // 更新UI
        todo.setStatus(newStatus);
        statusIcon.setImageResource(todo.getStatusIcon());
        statusText.setText(todo.getStatusString());

        // Unlike the bottom sheet, no UnusedBean event is posted before this.
        UiHelper.postFlagState(EventBus.getDefault());

        // Runs after the database write and the event, and before the status list is collapsed.
        onChanged.run();
        statusLayout.setVisibility(View.GONE);
        refreshStatusColors();
    }

    /**
     * Each option turns blue only when it matches the current status. A status outside 0 to 5
     * leaves all six grey.
     */
    public final void refreshStatusColors() {
        int color0 = getContext().getColor(todo.getStatus() == 0 ? R.color.color_blue : R.color.color_title_2);
        statusText0.setTextColor(color0);
        int color1 = getContext().getColor(todo.getStatus() == 1 ? R.color.color_blue : R.color.color_title_2);
        statusText1.setTextColor(color1);

        int color2 = getContext().getColor(todo.getStatus() == 2 ? R.color.color_blue : R.color.color_title_2);
        statusText2.setTextColor(color2);
        int color3 = getContext().getColor(todo.getStatus() == 3 ? R.color.color_blue : R.color.color_title_2);
        statusText3.setTextColor(color3);
        int color4 = getContext().getColor(todo.getStatus() == 4 ? R.color.color_blue : R.color.color_title_2);
        statusText4.setTextColor(color4);
        int color5 = getContext().getColor(todo.getStatus() == 5 ? R.color.color_blue : R.color.color_title_2);
        statusText5.setTextColor(color5);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Y goes from 0 to 1 of the view's own height, so the popup slides down by its full
        // height. X stays fixed.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        translateAnimation.setDuration(500);
        // Fill-after keeps the view at the end position once the 500 ms run ends.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    @Override
    public final Animation onCreateShowAnimation() {

        // The reverse of the dismiss motion: the popup starts one full height below and rises into
        // place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    public static final int DEFAULT_VALUE = 0;
}
