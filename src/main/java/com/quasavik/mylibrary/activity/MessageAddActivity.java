package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ChatListScrollToEndListener;
import androidx.appcompat.widget.ScreenTouchListener;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import app.adapter.MultiTypeAdapter4;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.holder.MessageAddBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

public class MessageAddActivity extends AppCompatActivity {

    public static final int NONE = 0;

    // 布局管理
    public MessageAddBinding binding;

    // 适配器
    public MultiTypeAdapter4 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here, and unregistered in onDestroy after an isRegistered check.
        EventBus.getDefault().register(this);

        // 状态栏设置
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_message_add, null, false);
        // missingId names the view being looked up, so the exception below reports the first view
        // that is absent.
        int missingId = R.id.et_content;
        EditText contentEdit = (EditText) g_2.findDescendantById(root, R.id.et_content);
        if (contentEdit != null) {
            missingId = R.id.iv_back;
            ImageView backView = (ImageView) g_2.findDescendantById(root, R.id.iv_back);
            if (backView != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(root, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.tv_send;
                    TextView sendView = (TextView) g_2.findDescendantById(root, R.id.tv_send);
                    if (sendView != null) {
                        LinearLayout rootLayout = (LinearLayout) root;
                        // Built only once all four views are found; the trailing 1 is passed as
                        // given.
                        binding = new MessageAddBinding(rootLayout, contentEdit, backView, recyclerView, sendView, 1);
                        setContentView(rootLayout);

                        // RecyclerView初始化
                        getApplicationContext();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        binding.recyclerView.setLayoutManager(layoutManager);

                        // Layout-change listener on the list, built with this activity and code 4.
                        binding.recyclerView.addOnLayoutChangeListener(new ChatListScrollToEndListener(this, 4));

                        // 适配器设置
                        String aiAvatar = AppPreferences.getSelfContactPhoto(getApplicationContext());
                        adapter = new MultiTypeAdapter4(aiAvatar, 8);
                        // Only taps on the rcf_message child of each row are reported, and they go
                        // to ListenerAdapter with code 11.
                        adapter.addChildClickViewIds(R.id.rcf_message);
                        adapter.setOnItemChildClickListener(new ListenerAdapter(this, 11));
                        // The adapter and binding are both set before the refreshList call below,
                        // which needs them to fill the list and scroll it.
                        binding.recyclerView.setAdapter(adapter);

                        // 初始化
                        refreshList();

                        // 返回按钮监听
                        HabitUtils.clicks(binding.imageView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new MessageSendListener(this, 0));

                        // 发送按钮监听
                        HabitUtils.clicks(binding.textView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new MessageSendListener(this, 1));

                        // 文本变化监听
                        binding.editText.addTextChangedListener(new FilterTextWatcher(this, 8));

                        binding.recyclerView.setOnTouchListener(new ScreenTouchListener(this, 5));
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRequest refreshEvent) {
        // action must not be null. "refresh" and "refresh_label" both just reload the list, and
        // any other action is ignored.
        if (refreshEvent.action.equals("refresh")) {
            refreshList();
        } else if (refreshEvent.action.equals("refresh_label")) {
            refreshList();
        } else if (refreshEvent.action.equals("refreshAndWidget")) {
            refreshList();
            // Widgets are refreshed only for "refreshAndWidget", after the list has been reloaded.
            TodoActivity.updateWidgets(this.getApplicationContext());
        }
    }

    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * 刷新
     */
    public final void refreshList() {
        // 获取当天数据
        String today = AppUtils.todayDate();
        // The returned list is flagged in place below and then handed to the adapter.
        ArrayList<TodoBean> todoBeans = kotlin.reflect.w_2.searchTodosByDate(getApplicationContext(), today);

        // 按创建或者更新时间标记每天的第一条
        HashSet<String> dateSet = new HashSet<>();
        // An order setting of 1 keys the first-of-day flag on create time; any other value uses
        // update time.
        if (AppPreferences.getOrderBy(getApplicationContext()) == 1) {
            for (TodoBean item : todoBeans) {
                if (item != null && item.getCreateTime() != null) {
                    String createTime = item.getCreateTime().trim();
                    // Timestamps shorter than ten characters after trimming are skipped; the first
                    // ten characters serve as the date key.
                    if (createTime.length() < 10) continue;

                    String date = createTime.substring(0, 10);
                    // HashSet.add returns true only for a new key, so among items sharing a date
                    // key only the first in list order gets setFirst(true); for example, three
                    // items with the same key flag only the first. Nothing is reset to false here.
                    if (dateSet.add(date)) item.setFirst(true);
                }
            }
        } else {
            for (TodoBean item : todoBeans) {
                if (item != null && item.getUpdateTime() != null) {
                    String updateTime = item.getUpdateTime().trim();
                    if (updateTime.length() < 10) continue;

                    String date = updateTime.substring(0, 10);
                    if (dateSet.add(date)) item.setFirst(true);
                }
            }
        }

        // 刷新
        adapter.setList(todoBeans);
        // Scrolls to the last row; with an empty list the position passed is -1.
        binding.recyclerView.scrollToPosition(adapter.getItemCount()-1);
    }
}
