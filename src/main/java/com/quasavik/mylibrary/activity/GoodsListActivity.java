/*
 * Shows stored goods grouped by category and subclass, using a draggable category list, an
 * optional subclass strip and a goods list driven by quick adapters. onCreate looks up the
 * required views, builds the binding, attaches adapters and listeners, then calls reloadGoods.
 * reloadGoods reads categories and goods from the local database into goodsByCategory and picks a
 * selected category, and updateGoodsList orders that category's goods by subclass for the goods
 * adapter. EventBus events trigger reloads, barcode lookups and the count-add popup, while
 * showGoodsDetail, showCountListPop and showCountAddPop build popups around a chosen item.
 * Registration with EventBus in onCreate is undone in onDestroy.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.SelectItemBean;
import com.quasavik.mylibrary.bean.message.GoodsHomeFragmentEventBean;
import com.quasavik.mylibrary.pop.GoodsCountAddPop;
import com.quasavik.mylibrary.pop.GoodsCountListPop;
import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.data.GoodsCountRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import action.GoodsDetailResult;
import adapter.CategoryAdapter;
import app.adapter.MultiTypeItemAdapter;
import adapter.GoodsAdapter;
import adapter.SubclassAdapter;
import callback.CountListResult;
import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import event.GoodsCountEvent;
import model.GoodsChangedEvent;
import model.TitleSubtitle;
import com.bumptech.glide.load.Transformation;
import popclick.CountListPopClick;
import popclick.CountRecordClick;
import popclick.DetailPopClick;
import popclick.PopChildClick;
import popclick.PopItemClick;
import io.reactivex.rxjava3.core.Observable;

public class GoodsListActivity extends AppCompatActivity {
    public com.bumptech.glide.NineViewBinding binding;
    /**
     * Name of the category currently shown. It stays empty until reloadGoods picks one, and it is
     * passed as the default class when a scanned code matches no goods.
     */
    public String selectedClass = "";
    public GoodsAdapter goodsAdapter;
    public SubclassAdapter subclassAdapter;
    public CategoryAdapter categoryAdapter;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Maps each category name to its goods, in the order the category query returns. reloadGoods
     * replaces it whole, and refreshForSelectedClass reads it, so a load must happen before that
     * read.
     */
    public LinkedHashMap<String, List<GoodsBean>> goodsByCategory;
    /**
     * Row count of the last full goods query. It includes goods whose category is not in the
     * category list.
     */
    public int goodsCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text is used unless the app is in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent. The root is later cast to LinearLayout, so the layout's top
        // element must be one.
        View root = getLayoutInflater().inflate(R.layout.activity_goods_list, null, false);
        // Holds the id currently being looked up, so the exception after the block can name
        // whichever required view was absent.
        int missingId;
        // Every lookup leaves this block on null. Reaching the return at its end means all nine
        // views were found, so the throw is skipped.
        findViews:
        {
            missingId = R.id.iv_add;
            // The search starts from the inflated root, not the window, because setContentView has
            // not run yet.
            ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_add);
            if (ivAdd == null) break findViews;
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
            if (ivClose == null) break findViews;
            missingId = R.id.iv_scanner;
            ImageView ivScanner = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_scanner);
            if (ivScanner == null) break findViews;
            missingId = R.id.iv_setting;
            ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_setting);
            if (ivSetting == null) break findViews;
            missingId = R.id.recycler_view_categories;
            RecyclerView rvCategories = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view_categories);
            if (rvCategories == null) break findViews;
            missingId = R.id.recycler_view_goods;
            RecyclerView rvGoods = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view_goods);
            if (rvGoods == null) break findViews;
            missingId = R.id.recycler_view_subclass;
            RecyclerView rvSubclass = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view_subclass);
            if (rvSubclass == null) break findViews;
            missingId = R.id.view_collect;
            View viewCollect = org.slf4j.helpers.g_2.findDescendantById(root, R.id.view_collect);
            if (viewCollect == null) break findViews;
            missingId = R.id.view_subclass;
            View viewSubclass = org.slf4j.helpers.g_2.findDescendantById(root, R.id.view_subclass);
            if (viewSubclass == null) break findViews;

            LinearLayout layout = (LinearLayout) root;
            binding = new com.bumptech.glide.NineViewBinding(layout, ivAdd, ivClose, ivScanner, ivSetting, rvCategories, rvGoods,
                    rvSubclass, viewCollect, viewSubclass, 2);
            setContentView(binding.getRoot());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            // Horizontal orientation for the list that receives subclassAdapter just below.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) binding.i).setLayoutManager(layoutManager);
            subclassAdapter = new SubclassAdapter(13);
            subclassAdapter.setOnItemClickListener(new ListItemClickAction(this, 24));
            ((RecyclerView) binding.i).setAdapter(subclassAdapter);
            ((RecyclerView) binding.h).addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 2));
            ((RecyclerView) binding.g).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            ((RecyclerView) binding.h).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            categoryAdapter = new CategoryAdapter(9);
            // Categories can be reordered by dragging, and ListModuleAction receives the drag
            // callbacks.
            categoryAdapter.getDraggableModule().setOnItemDragListener(new ListModuleAction(this, 24));
            categoryAdapter.getDraggableModule().setDragEnabled(true);
            ((RecyclerView) binding.g).setAdapter(categoryAdapter);
            // The price preference is read once here, so a later change to it only shows once the
            // activity is created again.
            boolean showPrice = AppPreferences.isGoodsShowPrice(getApplicationContext());
            goodsAdapter = new GoodsAdapter(3, showPrice);
            ((RecyclerView) binding.h).setAdapter(goodsAdapter);
            // Clicks on these views inside a goods row go to the child-click listener set below,
            // not to the row click listener.
            goodsAdapter.addChildClickViewIds(R.id.iv_reduce, R.id.tv_count, R.id.iv_increase, R.id.iv_pk);
            // Row taps and child clicks both go to GoodsListAction, told apart by its int
            // argument, 4 or 5.
            goodsAdapter.setOnItemClickListener(new GoodsListAction(this, 4));
            goodsAdapter.setOnItemLongClickListener(new GoodsListLongClickAction(this, 0));
            goodsAdapter.setOnItemChildClickListener(new GoodsListAction(this, 5));
            categoryAdapter.setOnItemClickListener(new ListSelectAction(this, 22));

            // 开始加载并渲染所有商品
            reloadGoods(true);

            // 处理外部调用
            if (getIntent().hasExtra("goods_bean")) {
                // A launch carrying a goods extra jumps to that item's category and opens its
                // detail popup. It relies on reloadGoods having filled the category list and
                // goodsByCategory just above.
                GoodsBean goodsBean = (GoodsBean) getIntent().getSerializableExtra("goods_bean");
                boolean flag = false;
                // Walks every category, clearing any old selection and selecting the one whose
                // name equals the item's class. If no name matches, nothing stays selected and
                // flag stays false.
                for (int i = 0; i < categoryAdapter.getData().size(); i++) {
                    if (categoryAdapter.getData().get(i).selected) {
                        categoryAdapter.getData().get(i).selected = false;
                        categoryAdapter.notifyItemChanged(i);
                    }
                    if (categoryAdapter.getData().get(i).name.equals(goodsBean.getMyClass())) {
                        categoryAdapter.getData().get(i).selected = true;
                        categoryAdapter.notifyItemChanged(i);
                        selectedClass = goodsBean.getMyClass();
                        refreshForSelectedClass();
                        flag = true;
                    }
                }
                // The popup opens at the item's index in the freshly ordered list, which
                // updateGoodsList may have regrouped by subclass. When no id matches, no popup
                // opens.
                if (flag && !goodsAdapter.getData().isEmpty()) {
                    for (GoodsBean g : (List<GoodsBean>) (List) goodsAdapter.getData()) {
                        if (g.getId().equals(goodsBean.getId())) {
                            showGoodsDetail(goodsAdapter.getData().indexOf(g));
                            break;
                        }
                    }
                }
            }
            // Each of the four icon views passes on at most the first click in any 300 ms window,
            // and GoodsListAction's int argument, 0 to 3, picks the handler.
            Observable closeClicks = HabitUtils.clicks((ImageView) binding.d);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            closeClicks.throttleFirst(300L, unit).subscribe(new GoodsListAction(this, 0));
            HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, unit).subscribe(new GoodsListAction(this, 1));
            HabitUtils.clicks((ImageView) binding.f).throttleFirst(300L, unit).subscribe(new GoodsListAction(this, 2));
            HabitUtils.clicks((ImageView) binding.e).throttleFirst(300L, unit).subscribe(new GoodsListAction(this, 3));
            return;
        }
        // Reached only when a lookup returned null. For example, if iv_scanner is absent,
        // missingId still holds R.id.iv_scanner, and its resource name ends the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsChangedEvent event) {
        // Runs on the main thread. Only the type "refreshAll" resets the selection to the first
        // category; any other type keeps the current category if it still exists.
        reloadGoods(event.type.equals("refreshAll"));
    }

    // 处理扫码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleSubtitle event) {
        // Scan results whose value is not "list" are ignored here. The event's key carries the
        // scanned code.
        if (!event.value.equals("list")) return;
        // 按条码查找商品
        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase database = helper.getReadableDatabase();
        String[] columns = {"id", "name", "class", "subclass", "price", "count", "remark", "cover", "expiration_time",
                "unit_value", "code"};
        String code = event.key;
        // Matches the code exactly, and if several rows share a code, only the first is used.
        Cursor cursor = database.query("goods_v2", columns, "code = ?", new String[]{code}, null, null, null);
        GoodsBean goodsBean;
        if (cursor.moveToFirst()) {
            goodsBean = new GoodsBean(
                    cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("class")),
                    cursor.getString(cursor.getColumnIndexOrThrow("subclass")),
                    cursor.getDouble(cursor.getColumnIndexOrThrow("price")),
                    cursor.getDouble(cursor.getColumnIndexOrThrow("count")),
                    cursor.getString(cursor.getColumnIndexOrThrow("remark")),
                    cursor.getString(cursor.getColumnIndexOrThrow("cover")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("expiration_time")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("unit_value")),
                    cursor.getString(cursor.getColumnIndexOrThrow("code")));
        } else {
            goodsBean = null;
        }
        // Cursor and helper are closed before either branch below runs, so navigation or popups
        // happen after the database is released.
        cursor.close();
        helper.close();
        // An unknown code opens the add screen, prefilled with the scanned code and the current
        // category.
        if (goodsBean == null) {
            Intent intent = new Intent(this, GoodsAddActivity.class);
            intent.putExtra("myClass", selectedClass);
            intent.putExtra("code", code);
            startActivity(intent);
        } else {
            // A known code selects the item's category in the same way as the goods extra in
            // onCreate.
            for (int i = 0; i < categoryAdapter.getData().size(); i++) {
                if (categoryAdapter.getData().get(i).selected) {
                    categoryAdapter.getData().get(i).selected = false;
                    categoryAdapter.notifyItemChanged(i);
                }
                if (categoryAdapter.getData().get(i).name.equals(goodsBean.getMyClass())) {
                    categoryAdapter.getData().get(i).selected = true;
                    categoryAdapter.notifyItemChanged(i);
                    selectedClass = goodsBean.getMyClass();
                    refreshForSelectedClass();
                    // -1 means the id was not found in the shown list, and then no popup is
                    // scheduled.
                    int position = -1;
                    for (int j = 0; j < goodsAdapter.getData().size(); j++) {
                        if (((GoodsBean) ((List) goodsAdapter.getData()).get(j)).getId().equals(goodsBean.getId())) {
                            position = j;
                            break;
                        }
                    }
                    if (position > -1) {
                        int finalPosition = position;
                        // Runs 500 ms later on a Handler bound to the current thread's looper. The
                        // captured index refers to the list as ordered at capture time.
                        new Handler().postDelayed(() -> showGoodsDetail(finalPosition), 500);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the goods list for selectedClass from the cached goodsByCategory without rereading
     * goods; only the subclass order is queried again. Duplicate subclasses keep their first
     * position, e.g. [x, x, y] becomes [x, y]. A category missing from the map yields null, which
     * updateGoodsList treats as empty.
     */
    public final void refreshForSelectedClass() {
        ArrayList<GoodsCategoryBean> goodsCategoryBeans = com.bumptech.glide.GoodsCategoryQueries.y(getApplicationContext(), selectedClass);
        ArrayList<String> subclass = new ArrayList<>();
        for (GoodsCategoryBean category : goodsCategoryBeans) {
            if (!subclass.contains(category.getSubclass())) {
                subclass.add(category.getSubclass());
            }
        }
        updateGoodsList(goodsByCategory.get(selectedClass), subclass, goodsAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsCountEvent event) {
        // Shown 100 ms later on the main looper rather than inside this handler call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showCountAddPop(event.goods, event.position), 100);
    }

    // 加载并渲染所有物品
    public final void reloadGoods(boolean isFirstLoad) {
        // 1. 获取数据
        ArrayList<GoodsCategoryBean> categoryBeans = com.bumptech.glide.GoodsCategoryQueries.z(getApplicationContext());
        Set<String> myClassSet = new LinkedHashSet<>(); // 使用 LinkedHashSet 保持顺序
        // Duplicate category names collapse to their first position; for example, classes A, A, B
        // yield [A, B].
        for (GoodsCategoryBean bean : categoryBeans) myClassSet.add(bean.getMyClass());
        List<String> myClass = new ArrayList<>(myClassSet);

        // Both filter arguments are null, and the result is treated as the full goods list.
        ArrayList<GoodsBean> allGoodsList = org.slf4j.helpers.g_2.queryGoods(new AppDatabaseHelper(getApplicationContext()).getReadableDatabase(), null, null);
        goodsCount = allGoodsList.size();

        // 2. 构建 goodsByCategory Map
        LinkedHashMap<String, List<GoodsBean>> goodsMap = new LinkedHashMap<>();
        // Each category gets a list up front, so categories without goods still appear in the
        // category list.
        for (String className : myClass) {
            goodsMap.put(className, new ArrayList<>());
        }
        for (GoodsBean bean : allGoodsList) {
            String beanClass = bean.getMyClass();
            // Goods whose class is not a known category are left out of the display but still
            // counted in goodsCount.
            if (goodsMap.containsKey(beanClass)) {
                goodsMap.get(beanClass).add(bean);
            }
        }
        // Flags the head of each category. For the category shown, updateGoodsList then sets these
        // flags again per subclass group.
        for (List<GoodsBean> goodsInCategory : goodsMap.values()) {
            if (!goodsInCategory.isEmpty()) {
                goodsInCategory.get(0).setFirst(true);
            }
        }
        this.goodsByCategory = goodsMap;

        // 3. 构建分类列表用于UI显示
        ArrayList<SelectItemBean> itemList = new ArrayList<>();
        // If this loop adds nothing, neither branch below calls updateGoodsList. The goods list
        // and subclass strip then keep what they showed before, while the category list is
        // emptied.
        for (String key : goodsByCategory.keySet()) {
            itemList.add(new SelectItemBean(key));
        }

        // 4. 确定当前应显示的分类标题和商品列表
        if (isFirstLoad && !itemList.isEmpty()) {
            // 默认选中第一个分类
            selectedClass = itemList.get(0).name;
            itemList.get(0).selected = true;
            // Subclass names come from the category query, de-duplicated in first-seen order. That
            // order decides the group order in updateGoodsList.
            List<String> subList = com.bumptech.glide.GoodsCategoryQueries.y(getApplicationContext(), selectedClass)
                    .stream()
                    .map(GoodsCategoryBean::getSubclass)
                    .distinct()
                    .collect(Collectors.toList());
            updateGoodsList(goodsByCategory.get(itemList.get(0).name), subList, goodsAdapter);
        } else {
            // 保持已选中的分类
            boolean selectedClassExists = false;
            // Marks the category whose name equals selectedClass and clears the flag on every
            // other one.
            for (SelectItemBean category : itemList) {
                if (category.name.equals(selectedClass)) {
                    category.selected = true;
                    // 获取当前分类的子类
                    List<String> subList = com.bumptech.glide.GoodsCategoryQueries.y(getApplicationContext(), selectedClass)
                            .stream()
                            .map(GoodsCategoryBean::getSubclass)
                            .distinct()
                            .collect(Collectors.toList());
                    updateGoodsList(goodsByCategory.get(category.name), subList, goodsAdapter);
                    selectedClassExists = true;
                } else {
                    category.selected = false;
                }
            }
            // 如果原先选中的分类被删除，则默认选中第一个分类
            if (!selectedClassExists && !itemList.isEmpty()) {
                selectedClass = itemList.get(0).name;
                itemList.get(0).selected = true;
                List<String> subList = com.bumptech.glide.GoodsCategoryQueries.y(getApplicationContext(), selectedClass)
                        .stream()
                        .map(GoodsCategoryBean::getSubclass)
                        .distinct()
                        .collect(Collectors.toList());
                updateGoodsList(goodsByCategory.get(itemList.get(0).name), subList, goodsAdapter);
            }
        }

        // 5. 更新UI
        categoryAdapter.setList(itemList);
    }

    // 更新商品列表的通用方法
    public final void updateGoodsList(List<GoodsBean> sourceList, List<String> subList, GoodsAdapter adapter) {
        // A null source clears both lists and hides the subclass views.
        if (sourceList != null) {
            // Groups by subclass in the order each subclass first appears in the source.
            Map<String, List<GoodsBean>> groupedGoods = sourceList.stream()
                    .collect(Collectors.groupingBy(GoodsBean::getSubclass, LinkedHashMap::new, Collectors.toList()));

            ArrayList<GoodsBean> callList = new ArrayList<>();
            // Subclasses named in subList come first, in that order, and unnamed groups follow in
            // source order. Example: subList [b, a] with goods a1, c1, b1, a2 gives b1, a1, a2,
            // c1.
            for (String sub : subList) {
                if (groupedGoods.containsKey(sub)) {
                    markFirstInGroup(groupedGoods.get(sub));
                    callList.addAll(groupedGoods.get(sub));
                    // Removed so that the second loop adds only the leftover groups and no group
                    // appears twice.
                    groupedGoods.remove(sub);
                }
            }
            for (Map.Entry<String, List<GoodsBean>> entry : groupedGoods.entrySet()) {
                markFirstInGroup(entry.getValue());
                callList.addAll(entry.getValue());
            }

            // Builds one subclass entry per distinct subclass, in callList order, so the strip
            // matches the group order of the goods list.
            ArrayList<SelectItemBean> itemList = new ArrayList<>();
            ArrayList<String> tempList = new ArrayList<>();
            for (GoodsBean b : callList) {
                if (tempList.contains(b.getSubclass())) continue;
                tempList.add(b.getSubclass());
                itemList.add(new SelectItemBean(b.getSubclass()));
            }

            // The strip appears only with more than two subclasses and more than ten goods. For
            // example, 3 subclasses with 11 goods show it, but 3 with 10 do not. The first entry
            // starts selected.
            if (tempList.size() > 2 && sourceList.size() > 10) {
                itemList.get(0).selected = true;
                subclassAdapter.setList(itemList);
                ((RecyclerView) binding.i).setVisibility(View.VISIBLE);
                ((View) binding.k).setVisibility(View.VISIBLE);
            } else {
                subclassAdapter.setList(new ArrayList<>());
                ((RecyclerView) binding.i).setVisibility(View.GONE);
                ((View) binding.k).setVisibility(View.GONE);
            }
            adapter.setList((List) callList);
        } else {
            adapter.setList(new ArrayList<>());
            subclassAdapter.setList(new ArrayList<>());
            ((RecyclerView) binding.i).setVisibility(View.GONE);
            ((View) binding.k).setVisibility(View.GONE);
        }
    }

    // 通用方法，用于标记分组内的第一个元素
    public static void markFirstInGroup(List<GoodsBean> items) {
        // Sets the first flag on the group's head and clears it on the rest. The head also gets
        // showPk when the group has two or more items; an empty list is left untouched.
        if (!items.isEmpty()) {
            items.get(0).setFirst(true);
            if (items.size() > 1) {
                items.get(0).setShowPk(true);
            }
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setFirst(false);
            }
        }
    }

    /**
     * Builds and shows the detail popup for the item at position in goodsAdapter's current data,
     * so position must be a valid index into that list.
     */
    public final void showGoodsDetail(int position) {
        GoodsBean goodsBean = (GoodsBean) ((List) goodsAdapter.getData()).get(position);
        // Count records for this item's id are loaded first and later fed to the popup's record
        // list.
        ArrayList arrayList = GoodsCountRepository.queryLocalByParentIds(getApplicationContext(), new ArrayList<>(List.of(goodsBean.getId())));
        Context applicationContext = getApplicationContext();
        GoodsBean detailBean = (GoodsBean) ((List) goodsAdapter.getData()).get(position);
        // Becomes the popup's change listener, holding this activity, the position and the item.
        GoodsDetailResult detailResult = new GoodsDetailResult(this, position, goodsBean, 12);
        GoodsDetailPop goodsDetailPop = new GoodsDetailPop(applicationContext);
        // Starts as not favorited, and the database check further down sets the real state.
        goodsDetailPop.favorite = false;
        goodsDetailPop.setContentView(R.layout.pop_goods_detail);
        goodsDetailPop.goods = detailBean;
        goodsDetailPop.goodsChangeListener = detailResult;
        ImageView ivFavorite = (ImageView) goodsDetailPop.findViewById(R.id.iv_favorite);
        // In the count text set below, whole counts show without a decimal: 3.0 shows as 3, while
        // 2.5 stays 2.5.
        goodsDetailPop.favoriteImage = ivFavorite;
        ((TextView) goodsDetailPop.findViewById(R.id.tv_name)).setText(detailBean.getName());
        ((TextView) goodsDetailPop.findViewById(R.id.tv_remake)).setText(detailBean.getRemark());
        ((TextView) goodsDetailPop.findViewById(R.id.tv_count)).setText("数量：" + (detailBean.getCount() % 1.0 == 0.0
                ? String.valueOf((int) detailBean.getCount())
                : String.valueOf(detailBean.getCount())));
        // An empty remark hides its view, which requires getRemark to return a non-null string.
        if (detailBean.getRemark().isEmpty()) {
            goodsDetailPop.findViewById(R.id.tv_remake).setVisibility(View.GONE);
        }
        // The cover is a file name resolved inside the app's files directory and drawn
        // center-cropped with 15 dp rounded corners.
        if (!TextUtils.isEmpty(detailBean.getCover())) {
            RequestOptions options = new RequestOptions();
            Transformation[] transforms = new Transformation[2];
            transforms[0] = new CenterCrop();
            int radius = app.net.AppUtils.dpToPx(goodsDetailPop.getContext(), 15.0F);
            transforms[1] = new RoundedCorners(radius);
            RequestOptions requestOptions = options.transform(transforms);
            com.bumptech.glide.Glide.with(goodsDetailPop.getContext())
                    .load(app.data2.AppDataUtils.getFileInFilesDir(goodsDetailPop.getContext(), detailBean.getCover()).getAbsolutePath())
                    .apply(requestOptions)
                    .into((ImageView) goodsDetailPop.findViewById(R.id.iv_cover));
        }
        goodsDetailPop.setOutSideDismiss(true);

        RecyclerView recyclerView = (RecyclerView) goodsDetailPop.findViewById(R.id.recycler_view);
        goodsDetailPop.countAdapter = new MultiTypeItemAdapter(25);
        // Taps on a count record go to CountRecordClick, which holds the popup.
        goodsDetailPop.countAdapter.setOnItemClickListener(new CountRecordClick(goodsDetailPop));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsDetailPop.countAdapter.setList(arrayList);

        // Orientation 1 is DividerItemDecoration.VERTICAL, so a divider line is drawn between
        // rows.
        androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(goodsDetailPop.getContext(), 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(goodsDetailPop.getContext(), R.drawable.bg_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(goodsDetailPop.countAdapter);

        // 查询是否已收藏
        String[] selectionArgs = {detailBean.getId()};
        SQLiteOpenHelper helper = new AppDatabaseHelper(goodsDetailPop.getContext());
        Cursor cursor = helper.getReadableDatabase()
                .query("goods_favorite", new String[]{"goods_id"}, "goods_id = ?", selectionArgs, null, null, null);
        // Any row for this goods id counts as favorited, and moveToFirst returns false on an empty
        // result.
        boolean favorite = cursor.moveToFirst();
        cursor.close();
        helper.close();
        goodsDetailPop.favorite = favorite;
        // Only the favorited state swaps the icon; otherwise the layout's own drawable stays.
        if (favorite) {
            ivFavorite.setImageResource(R.drawable.icon_favorite);
        }
        // Each popup control passes on at most one click per 300 ms to DetailPopClick, whose int
        // argument picks the action.
        Observable closeClicks = HabitUtils.clicks(goodsDetailPop.findViewById(R.id.iv_close));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        closeClicks.throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 0));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.iv_edit)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 1));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.iv_del)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 2));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.ll_early_warning)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 3));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.iv_cover)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 4));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.ll_analysis)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 5));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.ll_bill)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 6));
        HabitUtils.clicks(ivFavorite).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 7));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.ll_goods)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 8));
        HabitUtils.clicks(goodsDetailPop.findViewById(R.id.ll_buy)).throttleFirst(300L, unit).subscribe(new DetailPopClick(goodsDetailPop, 9));
        goodsDetailPop.showPopupWindow();
    }

    /**
     * Shows a popup listing an item's count records from an already loaded list. CountListResult
     * receives changes together with the item, its position and that same list.
     */
    public final void showCountListPop(ArrayList arrayList, GoodsBean bean, int position) {
        Context applicationContext = getApplicationContext();
        String name = bean.getName();
        final GoodsCountListPop goodsCountListPop = new GoodsCountListPop(applicationContext);
        goodsCountListPop.setContentView(R.layout.pop_goods_count_list);
        ((TextView) goodsCountListPop.findViewById(R.id.tv_title)).setText(name);
        goodsCountListPop.findViewById(R.id.iv_close).setOnClickListener(new CountListPopClick(goodsCountListPop, 0));
        goodsCountListPop.findViewById(R.id.iv_add).setOnClickListener(new CountListPopClick(goodsCountListPop, 1));
        RecyclerView recyclerView = (RecyclerView) goodsCountListPop.findViewById(R.id.recycler_view);
        goodsCountListPop.adapter = new MultiTypeItemAdapter(24);
        recyclerView.setLayoutManager(new LinearLayoutManager(applicationContext));
        goodsCountListPop.adapter.setList(arrayList);
        // Clicks on these row views go to PopChildClick instead of the row click handler.
        goodsCountListPop.adapter.addChildClickViewIds(R.id.iv_reduce, R.id.tv_count, R.id.iv_increase, R.id.iv_del);
        BaseQuickAdapter countAdapter = goodsCountListPop.adapter;
        countAdapter.setOnItemChildClickListener(new PopChildClick(goodsCountListPop, 7));
        countAdapter.setOnItemClickListener(new PopItemClick(goodsCountListPop, 14));
        androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(goodsCountListPop.getContext(), 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(goodsCountListPop.getContext(), R.drawable.bg_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(goodsCountListPop.adapter);
        goodsCountListPop.setOutSideDismiss(false);
        goodsCountListPop.setOutSideDismiss(true);
        goodsCountListPop.onChanged = new CountListResult(this, bean, position, arrayList, 10);
        goodsCountListPop.showPopupWindow();
    }

    /**
     * Builds the add-count popup. Its view fields are assigned before initTimeViews is called, and
     * its listener is a GoodsListAction carrying the item and position.
     */
    public final void showCountAddPop(GoodsBean bean, int position) {
        GoodsCountAddPop goodsCountAddPop = new GoodsCountAddPop(getApplicationContext());
        goodsCountAddPop.setContentView(R.layout.pop_goods_count_add);
        EditText etCount = goodsCountAddPop.etCount = (EditText) goodsCountAddPop.findViewById(R.id.et_count);
        goodsCountAddPop.tvCreateTime = (TextView) goodsCountAddPop.findViewById(R.id.tv_create_time);
        goodsCountAddPop.tvExpirationTime = (TextView) goodsCountAddPop.findViewById(R.id.tv_expiration_time);
        goodsCountAddPop.etRemark = (EditText) goodsCountAddPop.findViewById(R.id.et_remark);
        // The keyboard opens for the count field when the popup shows.
        goodsCountAddPop.setAutoShowKeyboard(etCount, true);
        goodsCountAddPop.setOutSideDismiss(true);
        goodsCountAddPop.initTimeViews();
        goodsCountAddPop.listener = new GoodsListAction(this, bean, position, 2);
        goodsCountAddPop.showPopupWindow();
    }

    @Override
    public final void onDestroy() {
        // Posted on every destroy, before unregistering, so subscribers to
        // GoodsHomeFragmentEventBean are told this screen closed.
        EventBus.getDefault().post(new GoodsHomeFragmentEventBean());
        // The isRegistered check keeps unregister from being called on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
