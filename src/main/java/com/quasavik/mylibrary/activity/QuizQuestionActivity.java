/*
 * Shows a list of quiz questions. The layout is inflated, the close icon and the list are checked,
 * and both are wrapped in an AIMessageDebugBinding. The list gets a vertical LinearLayoutManager
 * and a MultiItemAdapter2 with a footer view. The "data" extra is parsed by Gson into
 * QuizQuestionBean objects and handed to the adapter. A parse failure is logged and reported with
 * a toast. Clicks on the footer and the close icon are throttled to 300 ms and sent to
 * MultiActionListener and ActionDispatcher2.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter2;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuizQuestionBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

/**
* 显示测验问题列表的页面。
* <p>
* 问题数据以 JSON 字符串通过 "data" 传入，列表底部带有一个页脚视图。
*/
public class QuizQuestionActivity extends AppCompatActivity {
    public static final int DEFAULT_TYPE = 0;
    
    
    public AIMessageDebugBinding binding;
    public MultiItemAdapter2 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        View view = getLayoutInflater().inflate(R.layout.activity_quiz_question, null, false);
        // 查找必需的子视图，缺失时抛出异常
        int missingId = R.id.iv_close;
        ImageView closeIcon = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (closeIcon != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                LinearLayout root = (LinearLayout) view;
                // The root, close icon and list are passed with the value 10. The binder's
                // recyclerView and imageView fields are what the rest of this method uses.
                binding = new AIMessageDebugBinding(root, closeIcon, recyclerView, 10);
                setContentView(root);
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                // 初始化适配器
                adapter = new MultiItemAdapter2(11);
                binding.recyclerView.setAdapter(adapter);

                // 创建并添加页脚 View
                View footerView = LayoutInflater.from(this).inflate(R.layout.footer_quiz_question, binding.recyclerView, false);

                // 防抖延迟方法优化连点多次触发独立事件
                HabitUtils.clicks(footerView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new MultiActionListener(this, footerView, 13));

                // 添加页脚
                adapter.addFooterView(footerView);

                // A missing extra gives null, and Gson's fromJson returns null for a null string.
                String jsonData = getIntent().getStringExtra("data");
                Gson gson = new Gson();
                try {
                    // The anonymous TypeToken subclass keeps the element type. Gson therefore
                    // builds QuizQuestionBean objects rather than generic maps.
                    List<QuizQuestionBean> questions = gson.fromJson(jsonData, new TypeToken<List<QuizQuestionBean>>() {}.getType());
                    adapter.setList(questions);//存入数据
                } catch (Exception e) {
                    // Catches malformed JSON and any failure in setList, so bad data shows a toast
                    // instead of closing the screen.
                    e.printStackTrace();
                    AppDataUtils.showLongToast(getApplicationContext(),"解析失败");
                }

                // 防抖延迟方法优化连点多次触发独立事件
                HabitUtils.clicks(binding.imageView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new ActionDispatcher2(this,9));
                // Reached only after both views were found. It skips the throw below.
                return;
            }
        }
        // Names the first required view that was not found, in package:type/entry form.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
