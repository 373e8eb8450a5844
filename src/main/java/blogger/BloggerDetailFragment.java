/*
 * Shows one blogger's profile page from the BloggerBean in the "blogger" argument. The page holds
 * the avatar and name, an optional link, category, tags and platform, a visit count with rank
 * inside the category, a 30-day visit map, and a filterable list of that blogger's notes. Card
 * notes are queried locally by the blogger's name, and personal notes arrive asynchronously by
 * nickname. Both are held in three shared lists that the tabs choose between. onViewCreated fills
 * the header, starts the visit loads on a worker thread and the note load, then subscribes to
 * EventBus; each StubBean event rebuilds the lists and redraws the current tab.
 */
package blogger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.BloggerItem;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.data.BloggerVisitData;
import com.quasavik.mylibrary.data.CloudRequest;
import com.quasavik.mylibrary.pop.CardNoteDetailCenterPop;
import com.quasavik.mylibrary.pop.MarkdownBottomPop;
import com.quasavik.mylibrary.widget.HeatMapView8;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.ItemAdapter;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.localdata.LocalDataUtils;
import app.data2.AppDataUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import org.greenrobot.eventbus.ThreadMode;

public class BloggerDetailFragment extends Fragment {

    /**
     * Tab indexes used by selectTab and currentTab: 0 shows all notes, 1 card notes, 2 personal
     * notes.
     */
    private static final int DEFAULT_FILTER = 0;
    private static final int FILTER_CARD_NOTE = 1;
    private static final int FILTER_PERSONAL_NOTE = 2;

    // 视图
    public ImageView avatarView;
    public TextView nameView;
    public android.widget.LinearLayout linkLayout;
    public TextView categoryView;
    public TextView tagsView;
    public TextView platformView;
    public TextView visitCountView, visitRankView;
    public HeatMapView8 heatMap;
    public View cardNoteDivider;
    public android.widget.LinearLayout filterTabs;
    public TextView tabAll;
    public TextView tabCardNote;
    public TextView tabPersonalNote;
    public RecyclerView cardNotesList;
    public TextView viewAllView;
    public ItemAdapter adapter;
    public View footerView;

    /**
     * Read from the fragment arguments; when it is null the view stays unbound and nothing is
     * loaded.
     */
    public BloggerBean blogger;
    public int currentTab = DEFAULT_FILTER;
    /**
     * cardNotes and personalNotes hold the two sources, and allNotes is rebuilt from both and
     * sorted each time either changes.
     */
    public final ArrayList<CardNoteItem> cardNotes = new ArrayList<>();
    public final ArrayList<CardNoteItem> personalNotes = new ArrayList<>();
    public final ArrayList<CardNoteItem> allNotes = new ArrayList<>();

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(
                R.layout.fragment_blogger_detail,
                container,
                false
        );
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call at the end of onViewCreated, so StubBean events stop
        // reaching this fragment once its view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        if (getArguments() != null) {
            blogger = (BloggerBean) getArguments().getSerializable("blogger");
        }
        // Returning here also skips EventBus registration, so such a fragment receives no StubBean
        // events.
        if (blogger == null) return;

        // 初始化视图
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);
        linkLayout = view.findViewById(R.id.ll_link);
        categoryView = view.findViewById(R.id.tv_category);
        tagsView = view.findViewById(R.id.tv_tags);
        platformView = view.findViewById(R.id.tv_platform);
        visitCountView = view.findViewById(R.id.tv_visit_count);
        visitRankView = view.findViewById(R.id.tv_visit_rank);
        heatMap = view.findViewById(R.id.heat_map);
        cardNoteDivider = view.findViewById(R.id.v_card_note_divider);
        filterTabs = view.findViewById(R.id.ll_filter_tabs);
        tabAll = view.findViewById(R.id.tv_tab_all);
        tabCardNote = view.findViewById(R.id.tv_tab_card_note);
        tabPersonalNote = view.findViewById(R.id.tv_tab_personal_note);
        cardNotesList = view.findViewById(R.id.rv_card_notes);
        viewAllView = view.findViewById(R.id.tv_view_all);

        setupBasicInfo();
        setupVisitInfo();
        setupCardNotes();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StubBean stubBean) {
        // 数据变化时重新拉取持久化笔记
        if (blogger != null) {
            // Card notes reload at once on the main thread, while personal notes arrive later
            // through the repository callback. Until then, allNotes is empty, but the adapter
            // keeps showing its own copy of the previous rows.
            cardNotes.clear();
            personalNotes.clear();
            allNotes.clear();
            List<CardNoteBean> cardNotesList = LocalDataUtils.queryByKeys(requireContext(), "", blogger.getName(), "", "");
            for (CardNoteBean bean : cardNotesList) {
                cardNotes.add(new CardNoteItem(bean));
            }
            AppDataUtils.createNoteRepository(requireContext()).queryByNicknames(Collections.singletonList(blogger.getName()), personalNotesList -> {
                // The callback may run after the fragment is removed, so it refreshes only while
                // isAdded is true.
                if (isAdded()) {
                    refreshPersonalNotes(personalNotesList);
                }
            });
        }
    }

    /** The personal notes' refresh as the note callbacks (AdapterItemListener 17) call it. */
    public static void refreshPersonalNotes(BloggerDetailFragment fragment, List personalNotesList) {
        fragment.refreshPersonalNotes(personalNotesList);
    }

    /**
     * Rebuilds personalNotes and allNotes from the given list and leaves cardNotes as they are,
     * then redraws the tab chosen last. It needs the adapter and footer made by setupDataBinding.
     * Tab labels and visibility change only when there is at least one note; with none, they stay
     * as before.
     */
    private void refreshPersonalNotes(List personalNotesList) {
        personalNotes.clear();
        if (personalNotesList != null) {
            for (NoteBean bean : (List<NoteBean>) personalNotesList) {
                personalNotes.add(new CardNoteItem(bean));
            }
        }
        allNotes.clear();
        allNotes.addAll(cardNotes);
        allNotes.addAll(personalNotes);
        // Comparator 18 orders this refresh, whereas the first load in setupDataBinding uses
        // comparator 17.
        Collections.sort(allNotes, new SortComparator(18));

        if (!allNotes.isEmpty()) {
            filterTabs.setVisibility(View.VISIBLE);
            tabAll.setText("全部 (" + allNotes.size() + ")");
            tabCardNote.setText("卡片笔记 (" + cardNotes.size() + ")");
            tabPersonalNote.setText("随笔 (" + personalNotes.size() + ")");
        }
        selectTab(currentTab);
    }

    private void setupBasicInfo() {
        // 头像加载
        if (!TextUtils.isEmpty(blogger.getAvatar())) {
            // Glide loads only a non-empty avatar, circle-cropped, with the default avatar as
            // placeholder and on error; otherwise the layout's image stays.
            com.bumptech.glide.Glide.with(this)
                    .load(blogger.getAvatar())
                    .placeholder(R.mipmap.bg_default_avatar)
                    .error(R.mipmap.bg_default_avatar)
                    .circleCrop()
                    .into(avatarView);
        }

        nameView.setText(blogger.getName());

        // 链接信息
        if (!TextUtils.isEmpty(blogger.getLink())) {
            linkLayout.setVisibility(View.VISIBLE);
            // throttleFirst passes the first click in each 300 ms window and drops the rest, so a
            // double tap opens the link once.
            HabitUtils.clicks(linkLayout)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> onClick(linkLayout));
        }

        // 分类信息
        if (!TextUtils.isEmpty(blogger.getCategory())) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(blogger.getCategory());
            HabitUtils.clicks(categoryView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> onClick(categoryView));
        }

        // 标签信息
        if (!TextUtils.isEmpty(blogger.getTags())) {
            tagsView.setVisibility(View.VISIBLE);
            // Commas become the ideographic enumeration comma, so "a,b" shows as "a、b".
            tagsView.setText(blogger.getTags().replace(",", "、"));
        }

        // 平台信息
        if (!TextUtils.isEmpty(blogger.getPlatform())) {
            platformView.setVisibility(View.VISIBLE);
            platformView.setText(blogger.getPlatform());
            HabitUtils.clicks(platformView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> onClick(platformView));
        }
    }

    private void setupVisitInfo() {
        // A cloud store answers on the main thread, so the count, the category's list and the
        // visit map are loaded on a worker thread and shown back on the main thread.
        android.content.Context context = requireContext();
        new Thread(() -> {
        // The three loads run one after another on the same worker: the visit count (mode 0), the
        // category's blogger list, whose order defines the rank, then the visit map (mode 1).
        Integer loadedCount = (Integer) BloggerVisitData.awaitLoad(new CloudRequest(AppDatabaseQueries.createImageLoader(context, false), blogger.getId(), 0));
        // With no category, no list is loaded; the rank loop below is skipped in that same case,
        // so the null is not read.
        ArrayList<BloggerItem> loadedBloggers = TextUtils.isEmpty(blogger.getCategory()) ? null : BloggerVisitData.loadVisitList(context, blogger.getCategory());
        Map loadedVisits = (Map) BloggerVisitData.awaitLoad(new CloudRequest(AppDatabaseQueries.createImageLoader(context, false), blogger.getId(), 1));
        visitCountView.post(() -> {
        // The loads may end after the user left; getContext is null then.
        if (!isAdded()) return;
        // 从数据库查询近日访问次数
        Integer count = loadedCount;
        // A null count from the load shows as 0.
        int visitCount = count != null ? count : 0;

        // 计算同类别排行
        int rank = 0;
        String category = blogger.getCategory();
        if (!TextUtils.isEmpty(category)) {
            ArrayList<BloggerItem> categoryBloggers = loadedBloggers;
            // Rank is the 1-based position of this blogger's id in the loaded list, so index 2
            // gives rank 3. If the id is absent, rank stays 0 and the rank line is hidden.
            for (int i = 0; i < categoryBloggers.size(); i++) {
                if (blogger.getId().equals(categoryBloggers.get(i).blogger.getId())) {
                    rank = i + 1;
                    break;
                }
            }
        }

        visitCountView.setText("近日访问 " + visitCount + " 次");
        if (rank > 0) {
            visitRankView.setText("同类别排名: 第" + rank + "名");
        } else {
            visitRankView.setVisibility(View.GONE);
        }

        // 热力图：更新间隔小于 31 天时不使用热力图模式
        String freq = blogger.getUpdateFrequency();
        boolean isDaily = false;
        if (!TextUtils.isEmpty(freq)) {
            try {
                // The update frequency is read as a day interval. "7" gives 7 < 31, so heat-map
                // mode is turned off. "45", an empty value, or text that is not a whole number
                // keeps heat-map mode on.
                int interval = Integer.parseInt(freq.trim());
                isDaily = interval < 31;
            } catch (NumberFormatException ignored) {
            }
        }
        // 设置热力图基础颜色
        heatMap.setBaseColor(getContext().getColor(R.color.color_blue));
        heatMap.setHeatMapMode(!isDaily);
        heatMap.setDays(30);
        Map data = loadedVisits;
        // Missing visit data is drawn as an empty map instead of passing null to the view.
        if (data == null) data = new HashMap<>();
        heatMap.setData(data);
        });
        }).start();
    }

    /**
     * Personal notes come back asynchronously. The card-note query and all list wiring wait inside
     * setupDataBinding until they arrive, and are skipped if the fragment was removed meanwhile.
     */
    private void setupCardNotes() {
        // 加载持久化随笔（nickname 匹配）
        AppDataUtils.createNoteRepository(requireContext()).queryByNicknames(Collections.singletonList(blogger.getName()), personalNotesList -> {
            if (isAdded()) {
                setupDataBinding(personalNotesList);
            }
        });
    }

    /**
     * Clears all three lists first, so a recreated view does not append to earlier contents.
     */
    private void setupDataBinding(List personalNotesList) {
        cardNotes.clear();
        personalNotes.clear();
        allNotes.clear();
        // 加载持久化卡片笔记
        List<CardNoteBean> persistedCards = LocalDataUtils.queryByKeys(requireContext(), "", blogger.getName(), "", "");
        for (CardNoteBean bean : persistedCards) {
            cardNotes.add(new CardNoteItem(bean));
        }

        if (personalNotesList != null) {
            for (NoteBean bean : (List<NoteBean>) personalNotesList) {
                personalNotes.add(new CardNoteItem(bean));
            }
        }

        // 合并全部笔记
        allNotes.addAll(cardNotes);
        allNotes.addAll(personalNotes);
        Collections.sort(allNotes, new SortComparator(17));

        // 更新 divider 显示 - 始终显示卡片笔记区域（即使没有数据也显示空状态）
        cardNoteDivider.setVisibility(View.VISIBLE);

        // 更新过滤Tab（仅有数据时显示）
        if (!allNotes.isEmpty()) {
            filterTabs.setVisibility(View.VISIBLE);
            tabAll.setText("全部 (" + allNotes.size() + ")");
            tabCardNote.setText("卡片笔记 (" + cardNotes.size() + ")");
            tabPersonalNote.setText("随笔 (" + personalNotes.size() + ")");
        }

        // Tab 点击事件
        HabitUtils.clicks(tabAll)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(v -> selectTab(0));
        // Each tab subscription is made once per setupDataBinding call, which runs once per
        // created view through setupCardNotes.
        HabitUtils.clicks(tabCardNote)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(v -> selectTab(1));
        HabitUtils.clicks(tabPersonalNote)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(v -> selectTab(2));

        // 创建 Adapter
        adapter = new ItemAdapter(0);
        // Rows open through onItemClick, which indexes the adapter's displayed rows.
        adapter.setOnItemClickListener(this::onItemClick);

        // 创建 Footer（新增笔记按钮）
        footerView = LayoutInflater.from(requireContext())
                .inflate(R.layout.footer_blogger_detail_add_note, null, false);
        // The footer was inflated without a parent; selectTab attaches it, or removes it on the
        // card-note tab.
        HabitUtils.clicks(footerView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onClick(footerView));

        // 初始显示（始终显示 RecyclerView，包括空状态）
        cardNotesList.setLayoutManager(new LinearLayoutManager(getContext()));
        cardNotesList.setAdapter(adapter);

        // 查看全部按钮
        HabitUtils.clicks(viewAllView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onClick(viewAllView));

        // 加载数据
        if (allNotes.isEmpty()) {
            // 空状态：直接设置空列表，不触发 selectTab 以避免 footer addFooterView
            adapter.setList(new ArrayList<>());
        } else {
            // With notes present, the list opens on the all-notes tab, even if currentTab held
            // another value before.
            selectTab(DEFAULT_FILTER);
        }
    }

    public final void selectTab(int tabIndex) {
        // Stored so that a later refreshPersonalNotes redraws the same tab.
        currentTab = tabIndex;
        setTabSelected(tabAll, tabIndex == 0);
        setTabSelected(tabCardNote, tabIndex == FILTER_CARD_NOTE);
        setTabSelected(tabPersonalNote, tabIndex == FILTER_PERSONAL_NOTE);

        List<CardNoteItem> dataList;
        if (tabIndex == FILTER_CARD_NOTE) {
            dataList = cardNotes;
        } else if (tabIndex == FILTER_PERSONAL_NOTE) {
            dataList = personalNotes;
        } else {
            dataList = allNotes;
        }

        // 显示前20条
        ArrayList<CardNoteItem> displayList = new ArrayList<>();
        // At most 20 rows are shown. With 25 notes the first 20 appear and "view all" becomes
        // visible; with exactly 20, all appear and it stays hidden.
        if (dataList.size() > 20) {
            displayList.addAll(dataList.subList(0, 20));
        } else {
            displayList.addAll(dataList);
        }
        // The adapter receives a fresh copy, so clearing the three source lists on the next
        // rebuild does not empty the displayed rows.
        adapter.setList(displayList);

        // footer 始终显示，但卡片笔记 Tab 下不显示
        if (tabIndex == FILTER_CARD_NOTE) {
            // 卡片笔记 Tab：只显示数据，不显示 footer
            adapter.removeFooterView(footerView);
        } else {
            // 全部/随笔 Tab：显示 footer
            adapter.setFooterView(footerView);
        }

        // "查看全部"按钮显示
        viewAllView.setVisibility(dataList.size() > 20 ? View.VISIBLE : View.GONE);
    }

    public final void setTabSelected(TextView tab, boolean selected) {
        if (selected) {
            tab.setTextColor(getContext().getColor(R.color.color_blue));
        } else {
            tab.setTextColor(getContext().getColor(R.color.color_title_3));
        }
    }

    /**
     * Dispatches on the identity of the clicked view.
     */
    private void onClick(Object o) {
        // Views are compared by reference, so only the exact instances bound in onViewCreated and
        // setupDataBinding match.
        if (o == linkLayout) {
            LocalDataUtils.openUrl(requireActivity(), blogger.getLink());
        } else if (o == categoryView) {
            new BloggerActionListener(this, 1).accept(o);
        } else if (o == platformView) {
            new BloggerActionListener(this, 2).accept(o);
        } else if (o == viewAllView) {
            new BloggerActionListener(this, 6).accept(o);
        } else if (o == footerView) {
            // 新增笔记：打开 NoteDetailPop
            new NoteDetailPop(requireContext(), blogger.getName(), AppDataUtils.createNoteRepository(requireContext())).showPopupWindow();
        }
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i maps into the adapter's displayed rows, which are a filtered slice of at most
        // 20 entries, not allNotes.
        CardNoteItem item = (CardNoteItem) adapter.getData().get(i);
        if (item != null) {
            if (item.kind == 0) {
                new CardNoteDetailCenterPop(requireContext(), item.cardNote, null, true).showPopupWindow();
            } else {
                // The discarded requireContext call throws if the fragment is detached, before any
                // popup is built.
                requireContext();
                XPopup.Builder builder = new XPopup.Builder();
                PopupInfo options = builder.popupInfo;
                // Options set on the XPopup builder are copied onto the markdown popup: an outside
                // touch or a back press dismisses it, and dismissal destroys it.
                options.isDismissOnTouchOutside = Boolean.TRUE;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = Boolean.TRUE;
                BasePopupView popup = new MarkdownBottomPop(requireContext(), item.otherNote, null);
                popup.popupInfo = options;
                popup.show();
            }
        }
    }
}
