/*
 * Shows the moods filed under one tag in three parts: a list of the moods, a color ring with a
 * per-type count beside it, and the tag's improvement notes. The tag comes from the "tag" argument
 * and the mood type list from "beans". onViewCreated builds every adapter, registers on the
 * default EventBus and reads the arguments, and only then calls reloadMoods, which needs
 * typeBeans, tag and all three adapters in place. reloadMoods loads the moods, fills in each
 * mood's type name and color from typeBeans, and passes the list on to updateColorRing. A
 * "refresh" MoodEventBean runs the same reload again until the view is destroyed.
 */
package app.ui.callback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.widget.ColorRing2View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiItemAdapter;
import app.adapter.MultiTypeAdapter4;
import app.contact.CallbackDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;
import app.family.CallbackDispatcher2;
import app.data3.AppDatabaseQueries;
import app.store.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its public fields are read by the click and popup callbacks built with this fragment; for
 * example, MoodDetailListener reads tag and improveAdapter.
 */
public class MoodDetailFragment extends Fragment {

    /**
     * The empty list is replaced by the "beans" argument in onViewCreated.
     */
    public ArrayList<MoodTypeBean> typeBeans = new ArrayList<>();
    public MultiTypeAdapter4 moodAdapter;
    public MultiItemAdapter improveAdapter;
    public MultiTypeItemAdapter countAdapter;
    /**
     * The tag whose moods and notes are shown. The value "无标签" loads moods that have no tag
     * instead of doing a tag lookup.
     */
    public String tag;
    public static final int initialCount = 0;

    public MultiItemAdapter typeAdapter;

    // -----------------------------------------------------------------------
    // 更新颜色环图与侧边统计
    // -----------------------------------------------------------------------
    public final void updateColorRing(List<MoodBean> moodBeans) {
        //计数统计
        TextView tvCount = requireView().findViewById(R.id.tv_count);
        // The count covers every mood, including those whose type is not in typeBeans. With an
        // empty list the ring and side list are cleared.
        tvCount.setText(String.valueOf(moodBeans.size()));
        //统计颜色
        if (!moodBeans.isEmpty()) {
            // 1. 统计每个情绪类型的数量，构建 "类型-数量" 映射
            Map<Integer, Integer> typeCounts = new HashMap<>();
            // Counts the moods of each type id. For example, types [2, 2, 5, 2] give {2: 3, 5: 1}.
            for (MoodBean mood : moodBeans) {
                int typeId = mood.getType();
                typeCounts.put(typeId, typeCounts.getOrDefault(typeId, 0) + 1);
            }

            // 2. 准备图表所需的数据与侧边列表
            List<Float> percentages = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            List<MoodTypeStat> moodTypeStats = new ArrayList<>();
            // An entry whose id matches no bean in typeBeans adds no slice, so the proportions can
            // sum to less than 1. With {2: 3, 5: 1} and only type 2 known, the ring gets a single
            // slice of 0.75. HashMap iteration order sets the order of both the slices and the
            // side rows.
            for (Map.Entry<Integer, Integer> entry : typeCounts.entrySet()) {
                MoodTypeBean typeBean = null;
                for (MoodTypeBean bean : typeBeans) {
                    if (bean.getId() == entry.getKey()) {
                        typeBean = bean;
                        break;
                    }
                }
                //找不到对应类型时跳过
                if (typeBean != null) {
                    // Color.parseColor throws IllegalArgumentException for a color string it
                    // cannot parse, and that ends the whole update.
                    int color = Color.parseColor(typeBean.getColor()); // 使用类型自身的颜色
                    colors.add(color);
                    // Divides by the full mood count, not by the matched moods only, so 3 of 4
                    // gives 0.75.
                    float percentage = (float) (entry.getValue() * 1.0 / moodBeans.size()); // 计算占比
                    percentages.add(percentage);
                    MoodTypeStat moodTypeStat = new MoodTypeStat();
                    moodTypeStat.name = typeBean.getName();
                    moodTypeStat.color = typeBean.getColor();
                    moodTypeStat.count = entry.getValue();
                    moodTypeStats.add(moodTypeStat);
                }
            }

            // 3. 设置给 ColorRingView 进行显示
            ColorRing2View colorRingView = requireView().findViewById(R.id.color_ring_view);
            if (colors.size() != percentages.size()) {
                throw new IllegalArgumentException("Colors and proportions must be non-null and of the same size");
            }
            // Replaces the view's list fields, then invalidate asks Android to redraw the view.
            colorRingView.colors = colors;
            colorRingView.proportions = percentages;
            colorRingView.invalidate();
            //更新侧边
            countAdapter.setList(moodTypeStats);
        } else {
            // With no moods, the ring and side list get empty lists, so slices from an earlier tag
            // or an earlier load do not stay on screen.
            ColorRing2View colorRingView = requireView().findViewById(R.id.color_ring_view);
            colorRingView.colors = new ArrayList<>();
            colorRingView.proportions = new ArrayList<>();
            colorRingView.invalidate();
            countAdapter.setList(new ArrayList<MoodTypeStat>());
        }
    }

    /**
     * 重新加载心情列表数据并同步更新页面各个组件。
     * <p>
     * 加载逻辑：
     * 1. 如果标签名称等于 "无标签"，则调用 {@link AppDataUtils#getMoodsWithoutTag}
     *    获取没有标签的心情记录；
     * 2. 否则获取该标签下的心情记录。
     * <p>
     * 随后：
     * 1. 通过 {@link #typeBeans} 匹配出心情所对应的分类名称和颜色；
     * 2. 通知 {@link MultiTypeAdapter4} 显示心情记录；
     * 3. 刷新环形比例分布图 (Color Ring)；
     * 4. 查询该标签下的改善记录 (Mood Improve) 并显示。
     */
    public final void reloadMoods() {
        List<MoodBean> moodBeans;

        // 通过 tag 加载要展示的心情列表
        if ("无标签".equals(tag)) {
            moodBeans = AppDataUtils.getMoodsWithoutTag(requireContext());
        } else {
            moodBeans = AppDataUtils.getMoodsByTag(requireContext(), tag);
        }

        // 构建类型 ID -> 类型的查找表，用于回填名称和颜色
        Map<Integer, MoodTypeBean> typeMap = new HashMap<>();
        // If two beans share an id, the later one overwrites the earlier one in the map.
        for (MoodTypeBean typeBean : typeBeans) {
            typeMap.put(typeBean.getId(), typeBean);
        }
        // Each bean is changed in place before it reaches the adapter, so the list rows show the
        // filled-in type name and color.
        for (MoodBean mood : moodBeans) {
            if (typeMap.containsKey(mood.getType())) {
                MoodTypeBean typeBean = typeMap.get(mood.getType());
                mood.setTypeName(typeBean.getName()); // 类型名称
                mood.setTypeColor(typeBean.getColor()); // 类型颜色
            } else {
                mood.setTypeName(""); // 无归属类型
                mood.setTypeColor(""); // 无配色
            }
        }
        // 刷新心情列表
        moodAdapter.setList(moodBeans);

        // 刷新颜色环与数量统计
        updateColorRing(moodBeans);


        // 加载此标签下的所有改善记录 (MoodImprove)
        ArrayList<MoodImproveBean> moodIBs = AppDatabaseQueries.queryMoodImprovesByTag(requireContext(), tag);
        // Skipped when the tag has no notes. Otherwise one item, the one StringUtils.getItem
        // picks, is marked with setEnd(true) before the list is shown.
        if (!moodIBs.isEmpty()) {
            MoodImproveBean moodImproveBean = StringUtils.getItem(moodIBs,1);
            moodImproveBean.setEnd(true);
        }
        // 刷新改善记录列表
        improveAdapter.setList(moodIBs);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mood_detail, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Dropping the subscription here stops refresh events from reaching reloadMoods, which
        // calls requireView and would throw once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MoodEventBean event) {
        // Messages other than "refresh" are ignored.
        if (event.getMessage().equals("refresh")) {
            reloadMoods();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered before the first reload so that a refresh posted while the view exists
        // reaches onMessageEvent. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);

        /*----------------------情绪列表----------------------*/
        // 1. 初始化主列表
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        requireContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        // 2. 初始化适配器
        moodAdapter = new MultiTypeAdapter4(9);
        // A row click goes to MoodDetailListener, which opens the edit and delete popup for the
        // clicked position.
        moodAdapter.setOnItemClickListener(new MoodDetailListener(this));
        recyclerView.setAdapter(moodAdapter);

        /*----------------------类型计数----------------------*/
        RecyclerView rvCount = view.findViewById(R.id.recycler_view_count);
        requireContext();
        LinearLayoutManager lmCount = new LinearLayoutManager(requireContext());
        rvCount.setLayoutManager(lmCount);
        // countAdapter must exist before reloadMoods runs, because updateColorRing calls setList
        // on it.
        countAdapter = new MultiTypeItemAdapter(this);
        rvCount.setAdapter(countAdapter);

        /*----------------------类型反馈----------------------*/
        RecyclerView rvImprove = view.findViewById(R.id.recycler_view_improve);
        requireContext();
        LinearLayoutManager lmImprove = new LinearLayoutManager(requireContext());
        rvImprove.setLayoutManager(lmImprove);
        improveAdapter = new MultiItemAdapter(5);
        improveAdapter.setOnItemClickListener(new CallbackDispatcher(this, 24));
        rvImprove.setAdapter(improveAdapter);

        /*----------------------类型菜单----------------------*/
        FlexboxLayoutManager flexBoxManager = new FlexboxLayoutManager(requireContext());
        UiHelper.applyFlexSettings(flexBoxManager,0,1,0);
        RecyclerView recyclerViewType = view.findViewById(R.id.recycler_view_type);
        recyclerViewType.setLayoutManager(flexBoxManager);
        typeAdapter = new MultiItemAdapter(8);
        typeAdapter.setOnItemClickListener(new CallbackDispatcher2(this,15));
        recyclerViewType.setAdapter(typeAdapter);

        // 从调用方拿到类型列表准备查询心情
        typeBeans = (ArrayList) getArguments().getSerializable("beans");
        typeAdapter.setList(typeBeans);
        // 从调用方传来的 tag 加载要展示/查询的心情列表
        tag = getArguments().getString("tag");
        // 设置标题栏
        TextView tvTitle = requireView().findViewById(R.id.tv_title);
        tvTitle.setText(tag);

        // Runs only after typeBeans, tag and all three list adapters are set, since reloadMoods
        // and updateColorRing use each of them.
        reloadMoods();

        // 添加按钮点击
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.iv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MultiCallback(this, 7));


        // throttleFirst keeps the first click in each 300 ms window and drops the rest, so a quick
        // double tap acts once. The "more" handler also gets the root view.
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.iv_more)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher(this,view, 19));
    }
}
