package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.tagsync.TagRepository;
import com.bumptech.glide.d_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.ToggleRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * Todo 状态 + 标签 联合筛选弹窗（单选标签）
 * <p>
 * 状态支持多选，标签列表单选。
 */
public class TodoStatusFilterPop extends BasePopupWindow {

    public static final int DEFAULT_FLAG = 0;

    // ── 数据 ──
    public final HashSet<Integer> selectedStatuses = new HashSet<>();
    public String selectedTag = "";

    // ── 状态视图 ──
    public final TextView statusTab0;
    public final TextView statusTab1;
    public final TextView statusTab2;
    public final TextView statusTab3;
    public final TextView statusTab4;
    public final TextView statusTab5;
    public final TextView statusTabFuture;

    public final TextView statusCount0;
    public final TextView statusCount1;
    public final TextView statusCount2;
    public final TextView statusCount3;
    public final TextView statusCount4;
    public final TextView statusCount5;
    public final TextView statusCountFuture;

    // ── 标签列表 ──
    public final RecyclerView tagList;
    public final MultiTypeAdapter5 tagAdapter;

    // ── 待办数据（用于计算计数） ──
    public final ArrayList<TodoBean> todos = new ArrayList<>();

    // 创建时间前 10 位不早于该值的待办视为未来待办
    public final String createdCutoff;

    // ── 回调 ──
    public StringListCallback filterListener;

    public TodoStatusFilterPop(Context context,
            HashSet<Integer> statuses,
            String tag,
            List<TodoBean> todos,
            String createdCutoff) {
        super(context);
        // The content view must be set before the findViewById calls below, which search it.
        setContentView(R.layout.pop_todo_status_filter);

        TagRepository tagProvider = d_2.createRemoteProvider(context);

        // ── 初始化数据 ──

        if (statuses != null) selectedStatuses.addAll(statuses);
        if (tag != null) selectedTag = tag;
        if (todos != null) this.todos.addAll(todos);
        this.createdCutoff = createdCutoff == null ? "" : createdCutoff;

        // ── 绑定视图 ──
        statusTab0 = findViewById(R.id.tv_status_0);
        statusTab1 = findViewById(R.id.tv_status_1);
        statusTab2 = findViewById(R.id.tv_status_2);
        statusTab3 = findViewById(R.id.tv_status_3);
        statusTab4 = findViewById(R.id.tv_status_4);
        statusTab5 = findViewById(R.id.tv_status_5);
        statusTabFuture = findViewById(R.id.tv_status_future);

        statusCount0 = findViewById(R.id.tv_status_0_count);
        statusCount1 = findViewById(R.id.tv_status_1_count);
        statusCount2 = findViewById(R.id.tv_status_2_count);
        statusCount3 = findViewById(R.id.tv_status_3_count);
        statusCount4 = findViewById(R.id.tv_status_4_count);
        statusCount5 = findViewById(R.id.tv_status_5_count);
        statusCountFuture = findViewById(R.id.tv_status_future_count);

        tagList = findViewById(R.id.rv_tags);

        // ── 状态点击事件 ──
        HabitUtils.clicks(findViewById(R.id.layout_status_0)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoStatusFilterClickListener(this, 0));

        HabitUtils.clicks(findViewById(R.id.layout_status_1)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoStatusFilterClickListener(this, 1));

        HabitUtils.clicks(findViewById(R.id.layout_status_2)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoStatusFilterClickListener(this, 2));

        HabitUtils.clicks(findViewById(R.id.layout_status_3)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoStatusFilterClickListener(this, 3));

        HabitUtils.clicks(findViewById(R.id.layout_status_4)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoStatusFilterClickListener(this, 4));

        HabitUtils.clicks(findViewById(R.id.layout_status_5)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoStatusFilterClickListener(this, 5));

        HabitUtils.clicks(findViewById(R.id.layout_status_future)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoStatusFilterClickListener(this, 6));

        // 初始计数更新
        bindStatusItem(statusTab0, statusCount0, 1);
        bindStatusItem(statusTab1, statusCount1, 2);
        bindStatusItem(statusTab2, statusCount2, 3);
        bindStatusItem(statusTab3, statusCount3, 4);
        bindStatusItem(statusTab4, statusCount4, 5);
        bindStatusItem(statusTab5, statusCount5, 6);
        // These are the same seven calls as refreshCounts, which also updates the tag rows; they
        // run before the tag adapter exists.
        bindStatusItem(statusTabFuture, statusCountFuture, 7);

        // ── 初始化标签列表 ──
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        tagList.setLayoutManager(layoutManager);

        tagAdapter = new MultiTypeAdapter5(14);
        tagAdapter.setOnItemLongClickListener(new TodoStatusFilterItemListener(this));
        tagList.setAdapter(tagAdapter);

        tagAdapter.setOnItemClickListener(new TodoStatusFilterItemListener(this));

        // The adapter is attached before tags load, so ContactLookupCallback has it to fill when
        // results come in.
        tagProvider.loadTags(new ContactLookupCallback(this, context, 9));
    }

    /**
     * Replaces each row with a new ToggleRecord. It keeps the same text, takes its count from
     * countTodosForTag under the current statuses, and sets the selected flag true only for the
     * row equal to selectedTag.
     */
    public final void updateTagItems() {
        if (tagAdapter == null) return;
        // 逐项更新计数与选中状态
        for (int i = 0; i < tagAdapter.getItemCount(); i++) {
            ToggleRecord item = (ToggleRecord) tagAdapter.getData().get(i);
            if (item == null) continue;
            boolean selected = item.text.equals(selectedTag);
            int count = countTodosForTag(item.text);
            ToggleRecord updated = new ToggleRecord(item.text, count, selected);
            tagAdapter.setData(i, updated);
        }
    }

    // ── 多选状态筛选支持 ──
    public final void refreshCounts() {
        bindStatusItem(statusTab0, statusCount0, 1);
        bindStatusItem(statusTab1, statusCount1, 2);
        bindStatusItem(statusTab2, statusCount2, 3);
        bindStatusItem(statusTab3, statusCount3, 4);
        bindStatusItem(statusTab4, statusCount4, 5);
        bindStatusItem(statusTab5, statusCount5, 6);
        bindStatusItem(statusTabFuture, statusCountFuture, 7);
        updateTagItems();
    }

    public final int countTodosForTag(String tag) {
        int cnt = 0;
        for (TodoBean todo : todos) {
            if (tag == null) {
                if (todo.getLabel() != null) continue;
            } else {
                if (!tag.equals(todo.getLabel())) continue;
            }
            // 状态需满足 selectedStatuses 的任一条件
            boolean statusMatch = false;
            if (selectedStatuses.isEmpty()) {
                // 未选择任何状态：排除未来待办及状态 2、4、5
                if (isCreatedAfterCutoff(todo)) continue;
                if (todo.getStatus() == 2 || todo.getStatus() == 4 || todo.getStatus() == 5) continue;
                statusMatch = true;
            } else {
                for (int statusIdx : selectedStatuses) {
                    if (statusIdx == 7) {
                        if (isCreatedAfterCutoff(todo)) { statusMatch = true; break; }
                    } else {
                        int statusVal = statusIdx - 1;
                        if (todo.getStatus() == statusVal && !isCreatedAfterCutoff(todo)) { statusMatch = true; break; }
                    }
                }
            }
            if (statusMatch) cnt++;
        }
        return cnt;
    }

    public final boolean isCreatedAfterCutoff(TodoBean todo) {
        String cutoff = createdCutoff;
        // A lexical comparison of the first ten characters matches time order only when both
        // strings share a fixed-width, most-significant-first format. A createTime of ten
        // characters or fewer never counts as future.
        return !cutoff.isEmpty() && todo.getCreateTime() != null && todo.getCreateTime().length() > 10
                && todo.getCreateTime().substring(0, 10).compareTo(cutoff) >= 0;
    }

    public final void toggleStatus(int status) {
        if (selectedStatuses.contains(status)) {
            // HashSet.remove takes an Object, so the int is boxed and removed by value.
            selectedStatuses.remove(status);
        } else {
            selectedStatuses.add(status);
        }
        refreshCounts();
        if (filterListener != null) {
            // A new list is sent, so the receiver can't change selectedStatuses. Its order follows
            // HashSet iteration, not click order, and with no listener only the counts refresh.
            ArrayList<Integer> statuses = new ArrayList<>(selectedStatuses);
            filterListener.onResult(selectedTag, statuses);
        }
    }

    public final void bindStatusItem(TextView statusView, TextView countView, int status) {
        // Only the colors depend on whether this row is selected; the count ignores
        // selectedStatuses and follows selectedTag.
        boolean selected = selectedStatuses.contains(status);
        int color = getContext().getColor(selected ? R.color.color_blue : R.color.color_title_3);
        statusView.setTextColor(color);
        int count = 0;
        for (TodoBean todo : todos) {
            if (!selectedTag.isEmpty() && !selectedTag.equals(todo.getLabel())) continue;
            // 7 表示未来待办，其余按 status - 1 对应待办状态值
            if (status == 7 ? !isCreatedAfterCutoff(todo) : todo.getStatus() != status - 1 || isCreatedAfterCutoff(todo)) continue;
            count++;
        }
        countView.setText(String.valueOf(count));
        countView.setTextColor(getContext().getColor(!selected ? R.color.color_title_4 : R.color.color_blue));
    }

}
