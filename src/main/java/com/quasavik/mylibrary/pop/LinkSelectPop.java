/*
 * Shows a bottom sheet that loads link records from either a cloud repository or a local SQLite
 * store and filters them in memory. onCreate binds the views, wires the tab, editor-action and
 * text-change listeners, and then starts a load with an empty keyword. loadLinks runs one search
 * at a time and parks the latest extra request in pendingQuery. filterLinks narrows whatever
 * allLinks holds and hands the matches to the adapter. cloudTab picks the source for each load and
 * which tab updateTabStyle highlights.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.FamilyMessageShareHandler;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;
import linkmanage.SqliteLinkStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 链接选择弹窗。
 *
 * 可在云端与本地数据之间切换，并按名称、描述、链接地址搜索。
 */
public class LinkSelectPop extends BottomPopupView {

    //region 常量
    public static final int DEFAULT_VALUE = 0;
    //endregion

    //region 状态
    public final ArrayList allLinks = new ArrayList<>();

    public final FamilyMessageShareHandler activity;

    public EditText searchInput;

    public TextView cloudTabView;

    public TextView localTabView;

    public RecyclerView recyclerView;


    public TextView emptyView;

    public ItemTypeAdapter adapter;

    public boolean loading = false;

    // 加载中标记，防止重复发起查询。
    public boolean searching = false;

    // 查询进行中时再次请求的关键词（只留最后一次），当前查询结束后加载。
    public String pendingQuery;

    // 是否使用云端数据源：需开启快捷启动且已配置云端地址。
    public boolean cloudTab = true;
    //endregion

    //region 构造 & 生命周期
    public LinkSelectPop(Context context, FamilyMessageShareHandler activity) {
        super(context);
        this.activity = activity;
        // The config check replaces the field's initial true, so a popup built without quick start
        // or with an empty cloud URL opens on the local tab.
        this.cloudTab = AppPreferences.getCloudFeatureConfig(context).isQuickStartEnabled()
                && !TextUtils.isEmpty(AppPreferences
                .getCloudSupabaseConfig(context).url);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_link_select;
    }

    @Override
    public final void onCreate() {
        searchInput = findViewById(R.id.et_search);
        cloudTabView = findViewById(R.id.tv_cloud);
        localTabView = findViewById(R.id.tv_local);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemTypeAdapter(25);
        adapter.setOnItemClickListener(new PopCallback(this, 9));

        recyclerView.setAdapter(adapter);
        // Must run after the tab views are found above, because it styles both of them from
        // cloudTab.
        updateTabStyle();

        // 云端 / 本地切换。
        cloudTabView.setOnClickListener(new LinkSelectClickListener(this, 0));
        localTabView.setOnClickListener(new LinkSelectClickListener(this, 1));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 12));

        searchInput.addTextChangedListener(new SearchTextWatcher(this, 11));
        // 初始以空关键词加载。
        loadLinks("");
    }


    // 键盘弹出时按可见区域调整底部内边距。
    @Override
    public final void onKeyBoardStateChanged(int height) {
        // Padding falls back to 0 when the keyboard height is 0 or the view has no height yet,
        // which clears any earlier inset. Example: view height 2000 and visible frame bottom 1200
        // give a bottom padding of 800, and a frame bottom past the view height is clamped to 0.
        int bottomInset = 0;
        if (height > 0 && getHeight() > 0) {
            Rect visibleFrame = new Rect();
            getWindowVisibleDisplayFrame(visibleFrame);
            bottomInset = Math.max(0, getHeight() - visibleFrame.bottom);
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomInset);
    }

    public final void filterLinks(String query) {
        // An empty or null query does not show every link: the list is cleared and the empty hint
        // hidden, so the sheet stays blank until a keyword is typed.
        if (TextUtils.isEmpty(query)) {
            adapter.setList(new ArrayList<>());
            emptyView.setVisibility(View.GONE);
            openDragLayout();
            return;
        }

        String keyword = query.toLowerCase(Locale.getDefault());
        ArrayList filtered = new ArrayList<>();
        for (Iterator i = allLinks.iterator(); i.hasNext(); ) {
            LinkManageBean item = (LinkManageBean) i.next();
            if (containsIgnoreCase(item.getName(), keyword)
                    || containsIgnoreCase(item.getDescribe(), keyword)
                    || containsIgnoreCase(item.getLink(), keyword)) {
                filtered.add(item);
            }
        }
        adapter.setList(filtered);
        emptyView.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
        openDragLayout();
    }

    public final void loadLinks(String query) {
        // A call made while searching is true is kept in pendingQuery, the latest one winning, and
        // runs once the running load ends, so a tab switched meanwhile still loads its source.
        if (searching) { pendingQuery = query; return; }
        // Clearing pendingQuery here drops any older parked query, since this call is itself the
        // latest request.
        searching = true;
        pendingQuery = null;
        // cloudTab is read at the moment of the call, so a load started before a tab switch still
        // queries the old source; the callback is built with this query string.
        Context appContext = getContext().getApplicationContext();
        (cloudTab ? new CloudRepository(appContext, 19) : new SqliteLinkStore(appContext))
                .searchLinks(new ContactLookupCallback(this, query, 1), query, "");
    }

    public final void openDragLayout() {
        // bottomPopupContainer comes from BottomPopupView, so a call made before that container
        // exists does nothing.
        if (bottomPopupContainer != null) {
            bottomPopupContainer.open();
        }
    }



    /**
     * Returns false for a null or empty value. Only value is lowercased, so keyword must already
     * be lowercase: "Notes" matches "note" but not "Note".
     */
    public static boolean containsIgnoreCase(String value, String keyword) {
        return !TextUtils.isEmpty(value) && value.toLowerCase(Locale.getDefault()).contains(keyword);
    }

    public final void updateTabStyle() {
        // The active tab gets the rounded background and white text, and passing 0 to
        // setBackgroundResource clears the other tab's background.
        if (cloudTab) {
            cloudTabView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            cloudTabView.setTextColor(getContext().getColor(R.color.white));
            localTabView.setBackgroundResource(0);
            localTabView.setTextColor(getContext().getColor(R.color.color_title_3));
        } else {
            cloudTabView.setBackgroundResource(0);
            cloudTabView.setTextColor(getContext().getColor(R.color.color_title_3));
            localTabView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            localTabView.setTextColor(getContext().getColor(R.color.white));
        }
    }
    //endregion
}
