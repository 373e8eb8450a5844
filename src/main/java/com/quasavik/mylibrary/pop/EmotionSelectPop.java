/*
 * Shows a bottom sheet that lists emotion records and filters them as the user types. onCreate
 * builds a vertical list, hooks the search field's editor action and text changes through
 * listeners built with code 7, and asks an emotion provider to fetch all records.
 * EmotionSelectListener is used both for item taps and as the fetch receiver. allEmotions is the
 * unfiltered source, and filterEmotions rebuilds the shown list from it.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.FamilyMessageShareHandler;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.MultiTypeItemAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class EmotionSelectPop extends BottomPopupView {
    public static final int ZERO = 0;

    /**
     * Unfiltered source list; this class only reads it, in filterEmotions.
     */
    public final ArrayList allEmotions = new ArrayList();
    public EditText searchInput;
    public TextView emptyText;
    public MultiTypeItemAdapter adapter;
    public final FamilyMessageShareHandler listener;

    // 1. 构造器中初始化 listener
    public EmotionSelectPop(Context context, FamilyMessageShareHandler listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_emotion_select;
    }

    @Override
    public final void onCreate() {
        // 1. 初始化UI组件
        searchInput = findViewById(R.id.et_search);
        emptyText = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // 2. 配置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new MultiTypeItemAdapter(10);
        adapter.setOnItemClickListener(new EmotionSelectListener(this));
        recyclerView.setAdapter(adapter);

        // 3. 设置搜索/输入事件
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 7));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 7));

        // 4. 加载数据
        com.bumptech.glide.d_2.createEmotionProvider(getContext()).fetchAllEmotions(new EmotionSelectListener(this));
    }

    /**
     * 根据搜索输入框中的文本过滤情绪列表
     */
    public final void filterEmotions() {
        // Returns without change if called before onCreate has created the adapter and found the
        // search field.
        if (adapter == null || searchInput == null)
            return;

        // The keyword and each field are lower-cased with the default locale, so matching is a
        // case-insensitive substring test. For example, "Work" matches tags containing "work". An
        // empty keyword keeps every non-null record.
        String keyword = CommonHelper.getTrimmedText(searchInput).toLowerCase(Locale.getDefault());
        ArrayList filtered = new ArrayList();

        for (EmotionBean emotion : (ArrayList<EmotionBean>) allEmotions) {
            // Null entries are skipped. Each remaining record needs non-null content, date and
            // tags for the checks below.
            if (emotion == null) continue;

            // 如果没有关键词，或者内容、日期、标签包含关键词，则加入结果
            if (TextUtils.isEmpty(keyword)
                    || emotion.getContent().toLowerCase(Locale.getDefault()).contains(keyword)
                    || emotion.getDate().toLowerCase(Locale.getDefault()).contains(keyword)
                    || emotion.getTags().toLowerCase(Locale.getDefault()).contains(keyword)) {
                filtered.add(emotion);
            }
        }

        // 更新列表 + 控制空视图
        adapter.setList(filtered);
        // The empty message shows both when nothing matches and when no records have been loaded.
        emptyText.setVisibility(
                filtered.isEmpty() ? View.VISIBLE : View.GONE
        );

        // After the list is refreshed, the sheet's container is asked to open. The call is skipped
        // while the container is absent.
        if (bottomPopupContainer != null)
            bottomPopupContainer.open();
    }
}
