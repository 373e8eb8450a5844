/*
 * Shows goods in three lists: draggable categories, an optional horizontal subclass strip, and the
 * goods themselves. onViewCreated restores selectedClass, registers with EventBus, wires the
 * adapters and listeners, and starts a category load. Later reloads go through
 * LocalDataUtils.loadGoodsCategories with a CategoryFilterCallback that carries selectedClass.
 * showGoods orders and flags the loaded goods and decides whether the subclass strip is visible.
 * EventBus events with value "list" look up one goods item by code, either through a repository or
 * from the local SQLite database, and report to a MultiCallback.
 */
package app.goods;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ScreenResultCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DefaultValueSupplier;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.CategoryFilterCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.GoodsMatchCallback;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.pop.GoodsCountAddPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.adapter.MultiItemAdapter2;
import app.adapter.MultiTypeAdapter2;
import app.adapter.MultiTypeAdapter5;
import app.callbacks.MultiActionCallback;
import app.text.ShowGoodsDetailCallback;
import app.sync.dispatch.MultiCallback;
import app.family.CallbackDispatcher;
import app.holder.TaggedCallback;
import app.localdata.LocalDataUtils;
import model.TitleSubtitle;
import app.net.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsMainFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_VALUE;
    public MultiItemAdapter2 goodsAdapter;
    public LinkedHashMap goodsMap;
    public RecyclerView categoriesRecyclerView;
    public RecyclerView goodsRecyclerView;
    public RecyclerView subclassRecyclerView;
    public View subclassView;
    public MultiTypeAdapter2 categoryAdapter;
    public MultiTypeAdapter5 subclassAdapter;
    public View rootView;
    public GoodsListener mListener;
    /**
     * An empty string means no class is chosen. It is saved in onSaveInstanceState and restored in
     * onViewCreated, where emptiness sets the flag given to the first category load.
     */
    public String selectedClass = "";
    public int selectedPosition = 0;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Filters by selectedClass as it is when the call is made, not when the load finishes.
     */
    // The names other classes call these members by (TaskCallback kind 24, sync.dispatch.MultiCallback).
    public static final int defaultMode = 0;

    public static void queryGoods(GoodsMainFragment goodsMainFragment, List list, ArrayList arrayList) {
        reloadGoods(goodsMainFragment, list, arrayList);
    }

    public final void showCountPopup(GoodsBean goodsBean, int position) {
        showCountAddPop(goodsBean, position);
    }

    public final void onItemSelected(int position, GoodsBean goodsBean) {
        onGoodsClick(position, goodsBean);
    }

    public final void loadGoodsByClass() {
        refreshGoods();
    }

    /**
     * The list and arrayList arguments are not read here; they travel inside the TaggedCallback
     * (tag 12) that receives the filtered categories.
     */
    public static void reloadGoods(GoodsMainFragment goodsMainFragment, List list, ArrayList arrayList) {
        LocalDataUtils.loadGoodsCategories(goodsMainFragment.requireContext(), new CategoryFilterCallback(goodsMainFragment.selectedClass, new TaggedCallback(goodsMainFragment, list, arrayList, 12), 0));
    }

    public static void showGoods(GoodsMainFragment goodsMainFragment, List list, List list2, MultiItemAdapter2 multiItemAdapter2) {
        // A null list clears the goods, empties the subclass adapter and hides the strip and its
        // divider view.
        if (list == null) {
            multiItemAdapter2.setList(new ArrayList());
            CommonHelper.resetList(goodsMainFragment.subclassAdapter);
            goodsMainFragment.subclassRecyclerView.setVisibility(View.GONE);
            goodsMainFragment.subclassView.setVisibility(View.GONE);
            return;
        }
        // Groups goods by the key SwitchFunction(11) yields, in a map built by
        // DefaultValueSupplier(8). Each group keeps the input order of its items.
        Map map = (Map) list.stream().collect(Collectors.groupingBy(new SwitchFunction(11), new DefaultValueSupplier(8), Collectors.toList()));
        ArrayList arrayList = new ArrayList();
        Iterator it = list2.iterator();
        // Groups whose key is in list2 come first, in list2's order. Each one is removed from the
        // map, so the next loop adds only the leftover groups, in map iteration order. For
        // example, list2 [B, A] with groups A, B and C gives B, A, C. A key in list2 with no group
        // is skipped.
        while (it.hasNext()) {
            String str = (String) it.next();
            if (map.containsKey(str)) {
                markFirstItems((List) map.get(str));
                arrayList.addAll((Collection) map.get(str));
                map.remove(str);
            }
        }
        Iterator it2 = map.entrySet().iterator();
        while (it2.hasNext()) {
            List list4 = (List) ((Map.Entry) it2.next()).getValue();
            markFirstItems(list4);
            arrayList.addAll(list4);
        }
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        // Collects distinct subclasses in the order they first appear in the ordered goods list.
        // Each subclass gets one SelectionState chip.
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            GoodsBean goodsBean = (GoodsBean) it3.next();
            if (!arrayList3.contains(goodsBean.getSubclass())) {
                arrayList3.add(goodsBean.getSubclass());
                arrayList2.add(new SelectionState(goodsBean.getSubclass()));
            }
        }
        // The strip shows only when there are 3 or more distinct subclasses and more than 10
        // goods. For example, 3 subclasses and 11 goods shows it, but 3 subclasses and 10 goods
        // hides it.
        if (arrayList3.size() <= 2 || list.size() <= 10) {
            CommonHelper.resetList(goodsMainFragment.subclassAdapter);
            goodsMainFragment.subclassRecyclerView.setVisibility(View.GONE);
            goodsMainFragment.subclassView.setVisibility(View.GONE);
        } else {
            ((SelectionState) arrayList2.get(0)).checked = true;
            goodsMainFragment.subclassAdapter.setList(arrayList2);
            goodsMainFragment.subclassRecyclerView.setVisibility(View.VISIBLE);
            goodsMainFragment.subclassView.setVisibility(View.VISIBLE);
        }
        // The goods adapter is refreshed in both branches, after the strip decision.
        multiItemAdapter2.setList(arrayList);
    }

    // Flags the first item of a group; a group with more than one item also gets setShowPk.
    public static void markFirstItems(List list) {
        // Starts at 1 so the loop clears the first flag on every item after index 0. showPk is
        // only set, and only on item 0; it is never reset here.
        int i = 1;
        if (!list.isEmpty()) {
            ((GoodsBean) list.get(0)).setFirst(true);
            if (list.size() > 1) {
                ((GoodsBean) list.get(0)).setShowPk(true);
            }
            while (i < list.size()) {
                ((GoodsBean) list.get(i)).setFirst(false);
                i++;
            }
        }
    }

    public final void showCountAddPop(GoodsBean goodsBean, int i) {
        GoodsCountAddPop goodsCountAddPop = new GoodsCountAddPop(requireContext());
        // The popup reports through a MultiActionCallback (tag 15) that holds this fragment, the
        // bean and its adapter position.
        goodsCountAddPop.listener = new MultiActionCallback(this, goodsBean, i, 15);
        goodsCountAddPop.showPopupWindow();
    }

    public final void onGoodsClick(int i, GoodsBean goodsBean) {
        GoodsListener goodsListener = this.mListener;
        // A host listener takes precedence. Without one, the click opens the detail flow with
        // asyncEnabled set to true.
        if (goodsListener != null) {
            goodsListener.onSelect(goodsBean);
        } else {
            showGoodsDetail(i, true);
        }
    }

    public final void showGoodsDetail(int i, boolean z) {
        Context contextRequireContext = requireContext();
        // The position must index goodsAdapter's current data, or get throws. The position is
        // stored in the callback's kind field so the result can be tied back to the row.
        String id = ((GoodsBean) this.goodsAdapter.getData().get(i)).getId();
        ShowGoodsDetailCallback showGoodsDetailCallback = new ShowGoodsDetailCallback();
        showGoodsDetailCallback.adjuster = this;
        showGoodsDetailCallback.kind = i;
        showGoodsDetailCallback.asyncEnabled = z;
        GoodsCountRepository.loadCount(contextRequireContext, id, showGoodsDetailCallback);
    }

    public final void refreshGoods() {
        Context contextRequireContext = requireContext();
        // Reads selectedClass now, so a class change during the load does not affect this request.
        // The result goes to a CallbackDispatcher with tag 5.
        String selectedClass = this.selectedClass;
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 5);
        LocalDataUtils.loadGoodsCategories(contextRequireContext, new CategoryFilterCallback(selectedClass, callbackDispatcher, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflate call does not attach the view to the container; the fragment manager
        // attaches it. It is kept in rootView because onViewCreated looks up every view through
        // it.
        View viewInflate = layoutInflater.inflate(R.layout.fragment_goods_main, viewGroup, false);
        this.rootView = viewInflate;
        return viewInflate;
    }

    @Override
    public final void onDestroyView() {
        // Registration happens in onViewCreated, so the check avoids unregistering a fragment that
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleSubtitle titleSubtitle) {
        // Only events whose value is "list" are handled. Their key is used as the goods code.
        if (!titleSubtitle.value.equals("list")) {
            return;
        }
        final Context contextRequireContext = requireContext();
        final MultiCallback multiCallback = new MultiCallback(this, titleSubtitle, 25);
        // When cloud config is present, the lookup goes through the goods repository; otherwise it
        // reads the local database.
        boolean useLoader = org.slf4j.helpers.g_2.hasCloudConfig(contextRequireContext);
        final String code = titleSubtitle.key;
        if (useLoader) {
            AppUtils.createGoodsRepository(contextRequireContext, false).queryGoods(new GoodsMatchCallback(code, multiCallback, 1));
        } else {
            try {
                // This runs synchronously on the main thread, because the subscriber uses
                // ThreadMode.MAIN.
                SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(contextRequireContext);
                SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
                GoodsBean goodsBean;
                try {
                    goodsBean = org.slf4j.helpers.g_2.queryGoodsOne(readableDatabase, "code = ?", new String[]{code});
                } finally {
                    appDatabaseHelper.close();
                }
                // onSuccess sits inside the outer try, so an exception thrown from the callback
                // itself is also routed to onError3.
                multiCallback.onSuccess(goodsBean);
            } catch (Exception e) {
                // The exception message can be null, and it is passed through as is.
                multiCallback.onError3(e.getMessage());
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("key_selected_class", this.selectedClass);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Restores the class before the first category load reads it. The default is empty when
        // the key is absent.
        if (bundle != null) {
            this.selectedClass = bundle.getString("key_selected_class", "");
        }
        // Registered before any load starts, and balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        this.categoriesRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_categories);
        this.goodsRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_goods);
        this.subclassRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_subclass);
        this.subclassView = this.rootView.findViewById(R.id.view_subclass);
        MultiTypeAdapter5 multiTypeAdapter5 = new MultiTypeAdapter5(17);
        this.subclassAdapter = multiTypeAdapter5;
        // A click on a subclass chip goes to CategoryClickListener. The same class also handles
        // category drags below.
        multiTypeAdapter5.setOnItemClickListener(new CategoryClickListener(this));
        RecyclerView recyclerView = this.subclassRecyclerView;
        requireContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.subclassRecyclerView.setAdapter(this.subclassAdapter);
        this.goodsRecyclerView.addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 5));
        this.categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        this.goodsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        MultiTypeAdapter2 multiTypeAdapter2 = new MultiTypeAdapter2(15, 0);
        this.categoryAdapter = multiTypeAdapter2;
        multiTypeAdapter2.getDraggableModule().setOnItemDragListener(new CategoryClickListener(this));
        // Drag reordering of categories is switched on only after the drag listener is set.
        this.categoryAdapter.getDraggableModule().setDragEnabled(true);
        this.categoriesRecyclerView.setAdapter(this.categoryAdapter);
        this.categoryAdapter.setOnItemClickListener(new callback.TaggedCallback(this, 3));
        // Whether prices show is read from preferences once, when the adapter is built; a later
        // preference change needs the view to be recreated.
        MultiItemAdapter2 multiItemAdapter2 = new MultiItemAdapter2(8, AppPreferences.isGoodsShowPrice(requireContext()));
        this.goodsAdapter = multiItemAdapter2;
        this.goodsRecyclerView.setAdapter(multiItemAdapter2);
        // Only these child view ids produce child clicks. They go to GoodsActionListener with tag
        // 3.
        this.goodsAdapter.addChildClickViewIds(R.id.iv_reduce, R.id.tv_count, R.id.iv_increase, R.id.iv_pk);
        com.chad.library.adapter.base.BaseQuickAdapter adapter = this.goodsAdapter;
        adapter.setOnItemClickListener(new GoodsActionListener(this, 2));
        adapter.setOnItemLongClickListener(new app.contact.CallbackDispatcher(this, 14));
        adapter.setOnItemChildClickListener(new GoodsActionListener(this, 3));
        String selectedClass = this.selectedClass;
        // True when no class was restored. The flag goes to the ScreenResultCallback (tag 10) that
        // handles the first category load.
        final boolean que = selectedClass == null || selectedClass.isEmpty();
        LocalDataUtils.loadGoodsCategories(requireContext(), new ScreenResultCallback(10, this, que));
        // throttleFirst passes the first tap and drops any more taps within 300 ms. The scanner
        // uses GoodsActionListener tag 0, and the add button below uses tag 1.
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.rcf_scanner)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsActionListener(this, 0));
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.rcf_add)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GoodsActionListener(this, 1));
    }
}
