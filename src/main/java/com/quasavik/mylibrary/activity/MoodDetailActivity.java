/*
 * Shows every mood recorded under one tag, with the tag and the mood type list taken from the
 * launching Intent. It also shows how many moods there are, a colour ring and legend of how they
 * split by type, and the improvement suggestions stored for the tag. onCreate inflates the layout,
 * sets up four lists, then loads the moods and suggestions, giving each mood its type name and
 * colour from the passed type list before display. updateStatistics rebuilds the count, ring and
 * legend from a mood list; it runs on load and again after each delete, using the adapter's
 * current data. The add button opens MoodAddActivity with the same tag and type list.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.widget.ColorRing2View;

import app.adapter.MultiItemAdapter;
import app.adapter.MultiTypeAdapter4;
import app.zoom.ActivityWorkoutAiBinding;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.data3.AppDatabaseQueries;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import org.slf4j.helpers.g_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 某种心情-详情页面
 */
public class MoodDetailActivity extends AppCompatActivity {

    public ActivityWorkoutAiBinding binding;
    /**
     * Tag from extra "tag": it titles the page, selects moods and suggestions, and is passed to
     * insight updates and to MoodAddActivity.
     */
    public String tag;
    /**
     * Holds the tag's moods; after a delete, updateStatistics is re-run on this adapter's
     * remaining data.
     */
    public MultiTypeAdapter4 moodAdapter;
    public MultiItemAdapter improveAdapter;
    public MultiItemAdapter typeAdapter;
    /**
     * Legend rows under the ring, replaced as a whole by each updateStatistics call.
     */
    public MultiTypeItemAdapter legendAdapter;
    /**
     * 所有类型
     */
    public ArrayList<MoodTypeBean> typeBeans = new ArrayList<>();

    /**
     * Adapters are created before the load step because loading adds data into moodAdapter and
     * improveAdapter and calls updateStatistics, which needs binding and legendAdapter set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent; requireView then fetches each child and fails at once, naming
        // the resource, if the layout lacks one.
        View root = getLayoutInflater().inflate(R.layout.activity_mood_detail, null, false);
        ColorRing2View colorRingView = (ColorRing2View) requireView(root, R.id.color_ring_view);
        ImageView ivAdd = (ImageView) requireView(root, R.id.iv_add);
        ImageView ivClose = (ImageView) requireView(root, R.id.iv_close);
        ImageView ivMore = (ImageView) requireView(root, R.id.iv_more);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        RecyclerView recyclerViewCount = (RecyclerView) requireView(root, R.id.recycler_view_count);
        RecyclerView recyclerViewImprove = (RecyclerView) requireView(root, R.id.recycler_view_improve);
        RecyclerView recyclerViewType = (RecyclerView) requireView(root, R.id.recycler_view_type);
        TextView tvCount = (TextView) requireView(root, R.id.tv_count);
        TextView tvTitle = (TextView) requireView(root, R.id.tv_title);
        binding = new ActivityWorkoutAiBinding((LinearLayout) root, colorRingView, ivAdd, ivClose, ivMore,
                recyclerView, recyclerViewCount, recyclerViewImprove, recyclerViewType, tvCount, tvTitle, 11);
        setContentView(binding.getRoot());
        // 心情列表
        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        moodAdapter = new MultiTypeAdapter4(9);
        // The row's MoodBean is read before the dialog opens, so confirming deletes that row's
        // stored id.
        moodAdapter.setOnItemChildClickListener((holder, view, position) -> {
            int id = view.getId();
            MoodBean data = (MoodBean) moodAdapter.getData().get(position);
            if (id == R.id.delete_button) {
                // 删除
                HabitUtils.showConfirmDialog(
                        this,
                        "是否删除这条心情",
                        () -> {
                            // 从数据库删除
                            AppDataUtils.deleteMood(getApplicationContext(), data.getId());
                            // 更新界面
                            moodAdapter.removeAt(position);
                            // Recomputes from the adapter's data after removal so the count, ring
                            // and legend match the visible list.
                            updateStatistics(moodAdapter.getData());
                        });
            }
        });
        moodAdapter.addChildClickViewIds(R.id.delete_button);
        ((RecyclerView) binding.recyclerView).setAdapter(moodAdapter);

        // 各个类型统计
        ((RecyclerView) binding.recyclerViewCount).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        legendAdapter = new MultiTypeItemAdapter(this);
        ((RecyclerView) binding.recyclerViewCount).setAdapter(legendAdapter);

        // 改善情绪
        ((RecyclerView) binding.recyclerViewImprove).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        improveAdapter = new MultiItemAdapter(5);
        improveAdapter.setOnItemChildClickListener((holder, view, position) -> {
            int id = view.getId();
            MoodImproveBean data = (MoodImproveBean) improveAdapter.getData().get(position);
            if (id == R.id.iv_delete) {
                // Confirming marks the suggestion off in storage by tag and content, then drops
                // the row.
                HabitUtils.showConfirmDialog(this, "是否删除这条改善建议？",
                        () -> {
                            // 更新数据库
                            AppDatabaseQueries.updateInsight(MoodDetailActivity.this, tag, data.getContent(), false);
                            // 更新UI
                            improveAdapter.removeAt(position);
                            // With no rows left there is no last item to flag.
                            if (improveAdapter.getData().isEmpty()) {
                                return;
                            }
                            ((MoodImproveBean) StringUtils.getFromEnd(improveAdapter.getData(), 1)).setEnd(true);
                            improveAdapter.notifyItemChanged(improveAdapter.getData().size() - 1);
                        });
            }
        });
        ((RecyclerView) binding.recyclerViewImprove).setAdapter(improveAdapter);
        // 类型
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(
                flexboxLayoutManager,
                0,
                1,
                0);
        ((RecyclerView) binding.recyclerViewType).setLayoutManager(flexboxLayoutManager);
        typeAdapter = new MultiItemAdapter(8);
        typeAdapter.setOnItemChildClickListener((holder, position, view) -> {

        });
        ((RecyclerView) binding.recyclerViewType).setAdapter(typeAdapter);

        // 数据
        typeBeans = (ArrayList<MoodTypeBean>) getIntent().getSerializableExtra("beans");
        // The type list from extra "beans" fills the type chips and is reused for mood lookup, the
        // ring and the add screen.
        typeAdapter.addData(typeBeans);
        tag = getIntent().getStringExtra("tag");
        ((TextView) binding.tvTitle).setText(tag);

        ArrayList<MoodBean> moodBeans = AppDataUtils.getMoodsByTag(
                getApplicationContext(),
                tag
        );
        // Id-to-type map so each mood resolves its type in one lookup instead of a scan per mood.
        HashMap<Integer, MoodTypeBean> key = new HashMap<>();
        for (MoodTypeBean bean : typeBeans) {
            key.put(bean.getId(), bean);
        }
        for (MoodBean moodBean : moodBeans) {
            // A mood whose type id is not in the passed list gets an empty name and colour.
            if (!key.containsKey(moodBean.getType())) {
                moodBean.setTypeName("");
                moodBean.setTypeColor("");
                continue;
            }
            moodBean.setTypeName(key.get(moodBean.getType()).getName());
            moodBean.setTypeColor(key.get(moodBean.getType()).getColor());
        }
        moodAdapter.addData(moodBeans);
        // Uses the loaded list directly, which is the same data just added to moodAdapter.
        updateStatistics(moodBeans);

        // 改善建议
        List<MoodImproveBean> moodImproveBeans = AppDatabaseQueries.queryMoodImprovesByTag(
                getApplicationContext(),
                tag
        );
        // Only the last suggestion is flagged as the end; an empty list is skipped since it has no
        // last element.
        if (!moodImproveBeans.isEmpty()) {
            StringUtils.getFromEnd(moodImproveBeans, 1).setEnd(true);
        }
        improveAdapter.addData(moodImproveBeans);

        // throttleFirst ignores further clicks for 300 ms after one passes, so a double tap does
        // not close or open twice.
        HabitUtils.clicks((ImageView) binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> finish());
        // 新增心情
        HabitUtils.clicks((ImageView) binding.ivAdd).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    Intent intent = new Intent(MoodDetailActivity.this, MoodAddActivity.class);
                    intent.putExtra("tag", tag);
                    // Passed on under the same "beans" key this screen reads.
                    intent.putExtra("beans", (Serializable) typeBeans);
                    startActivity(intent);
                    overridePendingTransition(
                            R.anim.slide_up_enter,
                            R.anim.anim_alpha_disappear);
                });
        HabitUtils.clicks((ImageView) binding.ivMore).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                });
    }

    /**
     * 统计信息
     */
    public final void updateStatistics(List<MoodBean> moods) {
        // 次数
        ((TextView) binding.tvCount).setText(String.valueOf(moods.size()));

        // An empty list clears the ring and legend and returns early, so the share division below
        // never runs with a size of 0; the count still shows 0.
        if (moods.isEmpty()) {
            ((ColorRing2View) binding.colorRingView).setData(new ArrayList<Integer>(), new ArrayList<Float>());
            legendAdapter.setList(new ArrayList<MedMedicineForm>());
            return;
        }

        // 统计各类型次数
        HashMap<Integer, Integer> typeCount = new HashMap<>();
        // Counts moods per type id; e.g. types 1, 1, 2 give {1: 2, 2: 1}.
        for (MoodBean mood : moods) {
            int type = mood.getType();
            typeCount.put(type, typeCount.getOrDefault(type, 0) + 1);
        }

        // 圆环图参数
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<Float> percentages = new ArrayList<>();

        // 图例
        ArrayList<MedMedicineForm> forms = new ArrayList<>();

        // 遍历统计并更新圆环图和列表
        for (Map.Entry<Integer, Integer> entry : typeCount.entrySet()) {
            // typeCount is a HashMap, so ring segments and legend rows follow its iteration order,
            // not the order of typeBeans.
            int typeId = entry.getKey();
            int count = entry.getValue();

            // 找到对应的 MoodTypeBean
            MoodTypeBean typeBean = null;
            // Linear search for the type; an id not in typeBeans leaves typeBean null and that
            // type out of the ring and legend.
            for (MoodTypeBean bean : typeBeans) {
                if (bean.getId() == typeId) {
                    typeBean = bean;
                    break;
                }
            }

            if (typeBean != null) {
                // 添加到圆环数据
                colors.add(Color.parseColor(typeBean.getColor()));
                // Share of all moods, including moods whose type was skipped, so shares may sum
                // below 1; e.g. 2 of 3 moods gives about 0.667.
                percentages.add((float) (count * 1.0 / moods.size())); // 计算百分比

                // 添加到列表适配器
                MedMedicineForm form = new MedMedicineForm();
                // The legend row takes the type name in name, the colour string in cover and the
                // count in dailyTimes.
                form.name = typeBean.getName();
                form.cover = typeBean.getColor();
                form.dailyTimes = count;
                forms.add(form);
            }
        }

        // 更新圆环图
        ((ColorRing2View) binding.colorRingView).setData(colors, percentages);

        legendAdapter.setList(forms);
    }

    /**
     * 查找子视图，找不到时抛出异常
     */
    private static View requireView(View root, int id) {
        // Returns the matching descendant, or throws NullPointerException with the resource name
        // so a layout mismatch fails during onCreate.
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
