package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoImportBean;
import app.adapter.TodoImportAdapter;
import app.disposal.HabitUtils;
import app.holder.TodoImportBinding;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class TodoImportActivity extends AppCompatActivity {

    public TodoImportBinding binding;

    public TodoImportAdapter importAdapter;
    public TodoImportBean importData;

    public boolean showDetail = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View rootView = getLayoutInflater().inflate(R.layout.activity_todo_import, null, false);

        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(rootView, R.id.iv_close);
        if (ivClose != null)
        {
            missingId = R.id.iv_info;
            ImageView ivInfo = (ImageView) g_2.findDescendantById(rootView, R.id.iv_info);
            if (ivInfo != null)
            {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(rootView, R.id.recycler_view);
                if (recyclerView != null)
                {
                    missingId = R.id.tv_all;
                    TextView tvAll = (TextView) g_2.findDescendantById(rootView, R.id.tv_all);
                    if (tvAll != null)
                    {
                        missingId = R.id.tv_import;
                        TextView tvImport = (TextView) g_2.findDescendantById(rootView, R.id.tv_import);
                        if (tvImport != null)
                        {
                            // The cast requires the layout's root to be a LinearLayout.
                            binding = new TodoImportBinding((LinearLayout) rootView, ivClose, ivInfo, recyclerView, tvAll, tvImport, 2);
                        }
                    }
                }
            }
        }

        if (binding == null)
        {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        setContentView(rootView);

        // The underline flag is added to the paint's existing flags.
        binding.textView.getPaint().setFlags(binding.textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Created with null data; the list is supplied only after every item has its colour.
        importAdapter = new TodoImportAdapter(R.layout.item_todo_import, null);
        importAdapter.setOnItemClickListener(new TodoImportItemClickListener(this));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(importAdapter);

        // The "bean" extra must be present, since getData is called on it straight away.
        importData = (TodoImportBean) getIntent().getSerializableExtra("bean");
        ArrayList colorList = c_2.B();

        Map<String, Integer> tagCountMap = new HashMap<>();

        for (TodoImportBean.TodoImportDataBean todoImportDataBean : importData.getData())
        {
            String tag = todoImportDataBean.extractTag();
            // Counts each tag, so tags a, b, a give a -> 2 and b -> 1.
            tagCountMap.put(tag, tagCountMap.getOrDefault(tag, 0) + 1);
        }

        // Tags with equal counts keep the HashMap's iteration order, which is unspecified.
        List<String> sortedTags = tagCountMap.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()) // 按出现次数降序排列
                .map(Map.Entry::getKey) // 获取 tag 名称
                .collect(Collectors.toList());

        Map<String, Integer> tagColorMap = new HashMap<>();

        // The most frequent tag gets the first colour; the modulo needs a non-empty colorList.
        // With counts a:3, c:2, b:1 and two colours, a and b get colour 0 and c gets colour 1.
        for (int i = 0; i < sortedTags.size(); i++)
        {
            tagColorMap.put(sortedTags.get(i), (Integer) colorList.get(i % colorList.size())); // 轮流选颜色
        }

        for (TodoImportBean.TodoImportDataBean todoImportDataBean : importData.getData())
        {
            String tag = todoImportDataBean.extractTag();
            // Unboxing assumes extractTag returns the same tag as in the counting pass, so the
            // lookup is never null.
            int tagId = tagColorMap.get(tag);

            todoImportDataBean.setColor(tagId);
        }

        importAdapter.setList(importData.getData());

        // The info icon appears only when a link or a description is present.
        if (!TextUtils.isEmpty(importData.getLink()) || !TextUtils.isEmpty(importData.getDescription()))
        {
            binding.imageView2.setVisibility(View.VISIBLE);
        }

        HabitUtils.clicksOf(binding.imageView)
                .throttleFirst(300, TimeUnit.MILLISECONDS) // 防抖 300ms
                .subscribe(new TodoImportConsumer(this, 0));

        HabitUtils.clicksOf(binding.textView)
                .throttleFirst(300, TimeUnit.MILLISECONDS) // 防抖 300ms
                .subscribe(new TodoImportConsumer(this, 1));

        // Import uses a longer 1000 ms throttle than the other buttons, so it runs once for the
        // clicks of a full second.
        HabitUtils.clicksOf(binding.textView2)
                .throttleFirst(1000, TimeUnit.MILLISECONDS) // 防抖 1000ms
                .subscribe(new TodoImportConsumer(this, 2));
    }
}
