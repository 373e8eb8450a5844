package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import app.disposal.HabitUtils;
import app.habit.ui.StringMatchPredicate;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class HomeOpenPop extends BasePopupWindow {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Created in the constructor and filled there, once, with the filtered and trimmed entries.
     */
    public final ItemTypeAdapter adapter;
    public final RecyclerView recyclerView;

    /**
     * selectTab is compared with equals for each entry built, so it needs to be non-null.
     */
    public HomeOpenPop(Context context, String selectTab) {
        super(context);
        // The layout must be set before the findViewById calls below, because the recycler view
        // and both buttons are looked up inside it.
        setContentView(R.layout.pop_home_open);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns, so entries fill the grid row by row in list order.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ItemTypeAdapter(16);
        adapter.setOnItemClickListener(new TodoPopCallbacks(this, 8));
        recyclerView.setAdapter(adapter);

        // isEmpty is called on this value directly, so the getter has to return a non-null string.
        String home_control = AppPreferences.getHomeControl(getContext());
        String[] split = home_control.split(",");
        ArrayList<LabelEntry> list = new ArrayList<>();
        // An empty saved string splits into one empty part, so it fails both tests, as does any
        // string with fewer than 16 parts; either case falls to the full default list in the else
        // branch.
        if (!home_control.isEmpty() && split.length >= 16) {
            // Each part is matched against the known labels, so entries appear in saved order.
            // Unknown parts add nothing, and a repeated part adds a repeat entry that the
            // de-duplication below drops.
            for (String s : split) {
                if (s.equals("日程"))
                    list.add(new LabelEntry("日程", R.drawable.icon_calendar, selectTab.equals("calendar")));
                if (s.equals("日待办"))
                    list.add(new LabelEntry("日待办", R.drawable.icon_todo_day, selectTab.equals("todoDay")));
                if (s.equals("待办"))
                    list.add(new LabelEntry("待办", R.drawable.icon_todo, selectTab.equals("todo")));
                if (s.equals("习惯"))
                    list.add(new LabelEntry("习惯", R.drawable.icon_habit_small, selectTab.equals("habit")));
                if (s.equals("健康"))
                    list.add(new LabelEntry("健康", R.drawable.icon_food, selectTab.equals("health")));
                // "饮食" and "饮水" both build the same "健康" entry that "健康" itself builds, and only
                // the first of these survives de-duplication.
                if (s.equals("饮食"))
                    list.add(new LabelEntry("健康", R.drawable.icon_food, selectTab.equals("health")));
                if (s.equals("饮水"))
                    list.add(new LabelEntry("健康", R.drawable.icon_food, selectTab.equals("health")));
                if (s.equals("账本"))
                    list.add(new LabelEntry("账本", R.drawable.icon_pay, selectTab.equals("bill")));
                if (s.equals("物品"))
                    list.add(new LabelEntry("物品", R.drawable.icon_goods, selectTab.equals("goods")));
                if (s.equals("倒数日"))
                    list.add(new LabelEntry("倒数日", R.drawable.icon_date, selectTab.equals("countdownDay")));
                if (s.equals("动态"))
                    list.add(new LabelEntry("动态", R.drawable.icon_emotion, selectTab.equals("emotion")));
                if (s.equals("经期"))
                    list.add(new LabelEntry("经期", R.drawable.icon_menstrual, selectTab.equals("menstrual")));
                if (s.equals("联系人"))
                    list.add(new LabelEntry("联系人", R.drawable.icon_contact, selectTab.equals("contact")));
                if (s.equals("评价"))
                    list.add(new LabelEntry("评价", R.drawable.icon_evaluate, selectTab.equals("evaluate")));
                if (s.equals("自我认知"))
                    list.add(new LabelEntry("自我认知", R.drawable.icon_self, selectTab.equals("selfCognition")));
                if (s.equals("情绪"))
                    list.add(new LabelEntry("情绪", R.drawable.icon_mood, selectTab.equals("mood")));
                if (s.equals("旅游计划"))
                    list.add(new LabelEntry("旅游计划", R.drawable.icon_travel, selectTab.equals("travelPlan")));
                if (s.equals("穿搭公式"))
                    list.add(new LabelEntry("穿搭公式", R.drawable.icon_clothing_matching, selectTab.equals("outfit")));
                if (s.equals("菜谱"))
                    list.add(new LabelEntry("菜谱", R.drawable.icon_food, selectTab.equals("cookbook")));
                if (s.equals("观影"))
                    list.add(new LabelEntry("观影", R.drawable.icon_movie, selectTab.equals("movie")));
                if (s.equals("图表"))
                    list.add(new LabelEntry("图表", R.drawable.icon_chart, selectTab.equals("dataView")));
                if (s.equals("博主管理"))
                    list.add(new LabelEntry("博主管理", R.mipmap.bg_default_avatar, selectTab.equals("blogger")));
                if (s.equals("图标日历"))
                    list.add(new LabelEntry("图标日历", R.drawable.icon_calendar, selectTab.equals("iconCalendar")));
                if (s.equals("文件管理"))
                    list.add(new LabelEntry("文件管理", R.drawable.icon_file_manager, selectTab.equals("album")));
                if (s.equals("用药记录"))
                    list.add(new LabelEntry("用药记录", R.drawable.icon_med, selectTab.equals("med")));
                if (s.equals("卡片笔记"))
                    list.add(new LabelEntry("卡片笔记", R.drawable.icon_card_note, selectTab.equals("cardNote")));
                if (s.equals("链接"))
                    list.add(new LabelEntry("链接", R.drawable.icon_link, selectTab.equals("link")));
                if (s.equals("文章链接"))
                    list.add(new LabelEntry("文章链接", R.drawable.icon_link, selectTab.equals("articleLink")));
                if (s.equals("项目"))
                    list.add(new LabelEntry("项目", R.drawable.icon_project, selectTab.equals("project")));
            }
            // Each of these seven checks appends its section after the saved ones when no saved
            // part satisfies the StringMatchPredicate built for it. If the loop already added that
            // section, the extra copy is dropped later by label.
            if (!Arrays.stream(split).anyMatch(new StringMatchPredicate("经期", 2)))
                list.add(new LabelEntry("经期", R.drawable.icon_menstrual, selectTab.equals("menstrual")));
            if (!Arrays.stream(split).anyMatch(new StringMatchPredicate("联系人", 3)))
                list.add(new LabelEntry("联系人", R.drawable.icon_contact, selectTab.equals("contact")));
            if (!Arrays.stream(split).anyMatch(new StringMatchPredicate("评价", 4)))
                list.add(new LabelEntry("评价", R.drawable.icon_evaluate, selectTab.equals("evaluate")));
            if (!Arrays.stream(split).anyMatch(new StringMatchPredicate("卡片笔记", 5)))
                list.add(new LabelEntry("卡片笔记", R.drawable.icon_card_note, selectTab.equals("cardNote")));
            if (!Arrays.stream(split).anyMatch(new StringMatchPredicate("链接", 6)))
                list.add(new LabelEntry("链接", R.drawable.icon_link, selectTab.equals("link")));
            if (!Arrays.stream(split).anyMatch(new StringMatchPredicate("文章链接", 7)))
                list.add(new LabelEntry("文章链接", R.drawable.icon_link, selectTab.equals("articleLink")));
            if (!Arrays.stream(split).anyMatch(new StringMatchPredicate("项目", 8)))
                list.add(new LabelEntry("项目", R.drawable.icon_project, selectTab.equals("project")));
        } else {
            // Lists all 27 sections in the same order as HomeOpenScreenPop.getDefaultTabs, and is
            // used when there is no usable saved order.
            list.add(new LabelEntry("日程", R.drawable.icon_calendar, selectTab.equals("calendar")));
            list.add(new LabelEntry("日待办", R.drawable.icon_todo_day, selectTab.equals("todoDay")));
            list.add(new LabelEntry("待办", R.drawable.icon_todo, selectTab.equals("todo")));
            list.add(new LabelEntry("习惯", R.drawable.icon_habit_small, selectTab.equals("habit")));
            list.add(new LabelEntry("健康", R.drawable.icon_food, selectTab.equals("health")));
            list.add(new LabelEntry("账本", R.drawable.icon_pay, selectTab.equals("bill")));
            list.add(new LabelEntry("物品", R.drawable.icon_goods, selectTab.equals("goods")));
            list.add(new LabelEntry("倒数日", R.drawable.icon_date, selectTab.equals("countdownDay")));
            list.add(new LabelEntry("动态", R.drawable.icon_emotion, selectTab.equals("emotion")));
            list.add(new LabelEntry("经期", R.drawable.icon_menstrual, selectTab.equals("menstrual")));
            list.add(new LabelEntry("联系人", R.drawable.icon_contact, selectTab.equals("contact")));
            list.add(new LabelEntry("评价", R.drawable.icon_evaluate, selectTab.equals("evaluate")));
            list.add(new LabelEntry("自我认知", R.drawable.icon_self, selectTab.equals("selfCognition")));
            list.add(new LabelEntry("情绪", R.drawable.icon_mood, selectTab.equals("mood")));
            list.add(new LabelEntry("旅游计划", R.drawable.icon_travel, selectTab.equals("travelPlan")));
            list.add(new LabelEntry("穿搭公式", R.drawable.icon_clothing_matching, selectTab.equals("outfit")));
            list.add(new LabelEntry("菜谱", R.drawable.icon_food, selectTab.equals("cookbook")));
            list.add(new LabelEntry("观影", R.drawable.icon_movie, selectTab.equals("movie")));
            list.add(new LabelEntry("图表", R.drawable.icon_chart, selectTab.equals("dataView")));
            list.add(new LabelEntry("博主管理", R.mipmap.bg_default_avatar, selectTab.equals("blogger")));
            list.add(new LabelEntry("图标日历", R.drawable.icon_calendar, selectTab.equals("iconCalendar")));
            list.add(new LabelEntry("文件管理", R.drawable.icon_file_manager, selectTab.equals("album")));
            list.add(new LabelEntry("用药记录", R.drawable.icon_med, selectTab.equals("med")));
            list.add(new LabelEntry("卡片笔记", R.drawable.icon_card_note, selectTab.equals("cardNote")));
            list.add(new LabelEntry("链接", R.drawable.icon_link, selectTab.equals("link")));
            list.add(new LabelEntry("文章链接", R.drawable.icon_link, selectTab.equals("articleLink")));
            list.add(new LabelEntry("项目", R.drawable.icon_project, selectTab.equals("project")));

        }
        // Number of grid entries to show. It defaults to 12 when the key is absent, and any stored
        // value below 4 is raised to 4, so a stored 2 gives 4. There is no upper clamp here; the
        // subList below caps it at the list size.
        int count = 12;
        count = PrefsStore.getInstance(getContext()).prefs.getInt("leftControlShowCount", count);
        if (count < 4){
            count = 4;
        }
// 去除重复标签
        ArrayList<LabelEntry> uniqueList = new ArrayList<>();
        // HashSet.add returns false for a label already seen, so the first entry with each label
        // is kept and the list order is preserved.
        HashSet<String> seenLabels = new HashSet<>();
        for (LabelEntry entry : list) {
            if (seenLabels.add(entry.label)) {
                uniqueList.add(entry);
            }
        }
        // Shows the first min(size, count) unique entries. For example, 27 entries with count 12
        // show the first 12, while 10 entries with count 12 show all 10.
        adapter.setList(uniqueList.subList(0, uniqueList.size() < count ? uniqueList.size() : count));

        // throttleFirst passes only the first click in each 300 ms window to the consumer, so a
        // fast double tap reaches it once. The finish and settings buttons each get a
        // HomeOpenConsumer, with second arguments 0 and 1.
        HabitUtils.clicks(findViewById(R.id.tv_finish)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeOpenConsumer(this, 0));
        // 设置
        HabitUtils.clicks(findViewById(R.id.iv_setting)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new HomeOpenConsumer(this, 1));
    }

}
