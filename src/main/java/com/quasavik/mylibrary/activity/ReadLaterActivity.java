/*
 * Shows a saved read-later article. Six views are checked and bound through SixViewBinding, then
 * the title and content are filled from the "bean" extra. When the bean has saved progress, a task
 * posted 500 ms later restores the reading position. On destroy, the current scroll position
 * becomes a fraction written to the read_later row with the bean's id. A NameHolder event labelled
 * "refresh" is then posted on the default EventBus.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.appcompat.widget.ScreenTouchListener;
import androidx.core.widget.NestedScrollView;

import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import model.NameHolder;

import org.slf4j.helpers.g_2;

/**
* 稍后阅读的详情页面。
* <p>
* 显示标题和正文，有保存的进度时恢复阅读位置，退出时把当前滚动进度写入 read_later 表并发送刷新事件。
*/
public class ReadLaterActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    
    public ReadLaterBean readLaterBean;
    public SixViewBinding binding;
    public String progress="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        View view = getLayoutInflater().inflate(R.layout.activity_read_later, null, false);
        // 逐个查找必需的子视图，缺失时抛出异常
        int missingId = R.id.iv_close;
        ImageView closeIcon = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (closeIcon != null) {
            missingId = R.id.iv_todo;
            ImageView todoIcon = (ImageView) g_2.findDescendantById(view, R.id.iv_todo);
            if (todoIcon != null) {
                missingId = R.id.ll_control;
                LinearLayout controlLayout = (LinearLayout) g_2.findDescendantById(view, R.id.ll_control);
                if (controlLayout != null) {
                    missingId = R.id.sv_main;
                    NestedScrollView scrollView = (NestedScrollView) g_2.findDescendantById(view, R.id.sv_main);
                    if (scrollView != null) {
                        missingId = R.id.tv_content;
                        TextView contentView = (TextView) g_2.findDescendantById(view, R.id.tv_content);
                        if (contentView != null) {
                            missingId = R.id.tv_title;
                            TextView titleView = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                            if (titleView != null) {
                                // The layout root must be a FrameLayout for this cast. The six
                                // views are passed in a fixed order along with the value 23.
                                binding = new SixViewBinding((FrameLayout) view, closeIcon, todoIcon, controlLayout,
                                        scrollView, contentView, titleView, 23);
                                setContentView(binding.getRoot());

                                // 禁用默认的文本选择工具条
                                ((TextView) binding.d).setTextIsSelectable(true); // 仍允许选择
                                ((TextView) binding.d).setCustomSelectionActionModeCallback(new EmptyActionModeCallback()); // 隐藏上下文菜单
                                ((TextView) binding.d).setOnTouchListener(new ScreenTouchListener(this,7));

                                // The "bean" extra is required. Title, content, delayed restore
                                // and the write in onDestroy all read readLaterBean.
                                readLaterBean=(ReadLaterBean)getIntent().getSerializableExtra("bean");
                                ((TextView)binding.h).setText(readLaterBean.getTitle());
                                ((TextView) binding.d).setText(readLaterBean.getContent());
                                if(!TextUtils.isEmpty(readLaterBean.getProgress())){//有保存的进度时延迟恢复
                                // The no-argument Handler uses the looper of the calling thread,
                                // which is the main thread in onCreate. The restore task therefore
                                // runs on the UI thread.
                                new Handler().postDelayed(
                                    new ActivityTaskRunnable(this,13),
                                    500);
                                }
                                //关闭
                                HabitUtils.clicks((ImageView)binding.c)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new ReadLaterAction(this, 0));
                                //待办
                                HabitUtils.clicks((ImageView)binding.e)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new ReadLaterAction(this, 1));
                                //点击标题
                                HabitUtils.clicks((TextView)binding.h)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(new ReadLaterAction(this, 2));
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        //保存阅读进度
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        // A writable database is opened on each destroy and closed right after the single update.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        
        // 计算滚动百分比
        int scrollViewHeight = ((NestedScrollView)binding.g).getHeight();
        // 获取子视图的高度
        int contentHeight = ((NestedScrollView)binding.g).getChildAt(0).getHeight();
        // 计算滚动百分比
        double scrollPercentage = (double) ((NestedScrollView)binding.g).getScrollY() / (contentHeight - scrollViewHeight);
    
        // Progress is the scrolled fraction of the scrollable range. For example, content 3000 px
        // tall in a 1000 px viewport scrolled to 500 gives 500 / 2000 = 0.25, stored as "0.250".
        // When the content fits the viewport, the division would be by zero or a negative number,
        // so "0.000" is stored instead.
        values.put("progress",new DecimalFormat("0.000").format(contentHeight > scrollViewHeight ? scrollPercentage : 0));
        // Only the row whose id equals the bean's id changes. If no row matches, nothing is
        // written.
        db.update("read_later", values, "id = ?", new String[]{readLaterBean.getId()});
        dbHelper.close();
        
        EventBus eventCenter = EventBus.getDefault();
        NameHolder event = new NameHolder();
        event.label = "refresh";
        // Posted after the database update, so subscribers that reload read_later see the new
        // progress.
        eventCenter.post(event);
        // super.onDestroy runs last, after the scroll view's heights and offset have been read.
        super.onDestroy();
    }


}
