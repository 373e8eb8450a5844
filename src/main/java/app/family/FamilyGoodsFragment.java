/*
 * Lists goods with a positive count that are near or past expiry, with a two-entry expiry tab bar
 * and a category bar above the list. loadGoods gathers goods from the cloud, from local storage,
 * or both, and hands them to a callback. The static methods then read the fragment's goods field
 * and expirationTab. updateExpirationLists rebuilds both bars and the full list for the selected
 * tab, and filterByClass narrows that tab's goods to one class. Both compare yyyyMMdd strings
 * against today and against today plus 30 days.
 */
package app.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.FamilyActivityListener;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.GoodsFilterCallback;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.adapter.CardNoteActionHandler;
import app.adapter.GoodsHabitAdapter;
import app.adapter.MultiTypeAdapter5;
import blogger.EventDispatcher;

public class FamilyGoodsFragment extends Fragment {
    public MultiTypeAdapter5 categoryAdapter;
    public FamilyActivityListener activityCallback;
    public MultiTypeAdapter5 tabAdapter;
    public GoodsHabitAdapter goodsAdapter;
    /**
     * 0 selects near-expiry goods, from today up to 30 days ahead. Any other value selects goods
     * that have already expired, though updateExpirationLists marks the second tab selected only
     * when the value is 1.
     */
    public int expirationTab = 0;
    /**
     * All loaded goods. Must be non-null before either static method runs, and every item needs a
     * non-null expiration time in yyyyMMdd form for the string comparisons.
     */
    public List goods;
    public RecyclerView goodsList;
    public RecyclerView categoryList;
    public RecyclerView tabList;

    public static void filterByClass(FamilyGoodsFragment fragment, String str) {
        // Dates are formatted as fixed-width yyyyMMdd digits, so string order matches date order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String strO = simpleDateFormat.format(new java.util.Date());
        Calendar calendar = Calendar.getInstance();
        // Cut to midnight, then moved 30 days ahead. An item expiring exactly 30 days from today
        // still counts as near-expiry; one expiring 31 days out does not.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        String strFormat = simpleDateFormat.format(calendar.getTime());
        ArrayList arrayList = new ArrayList();
        for (GoodsCountBean goodsCountBean : (List<GoodsCountBean>) fragment.goods) {
            String expirationTime = goodsCountBean.getExpirationTime();
            // Same window as updateExpirationLists. Goods with a zero or negative count appear in
            // neither tab.
            if (fragment.expirationTab == 0) {
                if (goodsCountBean.getCount() > 0.0d && expirationTime.compareTo(strO) >= 0 && expirationTime.compareTo(strFormat) <= 0) {
                    arrayList.add(goodsCountBean);
                }
            } else if (goodsCountBean.getCount() > 0.0d && expirationTime.compareTo(strO) < 0) {
                arrayList.add(goodsCountBean);
            }
        }
        // An empty or null class shows every good in the current tab without further filtering.
        if (TextUtils.isEmpty(str)) {
            fragment.goodsAdapter.setList(arrayList);
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            GoodsCountBean goodsCountBean2 = (GoodsCountBean) it.next();
            if (str.equals(goodsCountBean2.getGoodsClass())) {
                arrayList2.add(goodsCountBean2);
            }
        }
        fragment.goodsAdapter.setList(arrayList2);
    }

    public final void loadGoods() {
        Context requireContext = requireContext();
        // The same handler is used on all three paths below, passed either directly or wrapped.
        CardNoteActionHandler requestCallback = new CardNoteActionHandler(this, 29);
        // In cloud mode, only the remote goods are fetched and no local read happens.
        if (GoodsCountRepository.isCloudMode(requireContext)) {
            GoodsCountRepository.fetchGoods(requireContext, false, requestCallback);
            return;
        }
        ArrayList localGoodsCount = GoodsCountRepository.getLocalGoods(requireContext);
        String cloudId = AppPreferences.getCloudSupabaseConfig(requireContext).userId;
        // If a cloud user id is stored, local goods are read first and wrapped together with the
        // handler, then a remote fetch runs. Without an id, the local list goes straight to the
        // handler.
        if (cloudId != null && !cloudId.isEmpty()) {
            GoodsCountRepository.fetchGoods(requireContext, true, new GoodsFilterCallback(localGoodsCount, requestCallback, 1));
        } else {
            requestCallback.onSuccess(localGoodsCount);
        }
    }

    public static void updateExpirationLists(FamilyGoodsFragment fragment) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String strO = simpleDateFormat.format(new java.util.Date());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        String strFormat = simpleDateFormat.format(calendar.getTime());
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (GoodsCountBean goodsCountBean : (List<GoodsCountBean>) fragment.goods) {
            String expirationTime = goodsCountBean.getExpirationTime();
            // Expired goods are tested first, so the else branch sees only goods expiring today or
            // later. Those at or before the 30-day limit are near-expiry; later ones, and any with
            // a zero count, are dropped.
            if (goodsCountBean.getCount() > 0.0d && expirationTime.compareTo(strO) < 0) {
                arrayList2.add(goodsCountBean);
            } else if (goodsCountBean.getCount() > 0.0d && expirationTime.compareTo(strFormat) <= 0) {
                arrayList.add(goodsCountBean);
            }
        }
        List arrayList3 = new ArrayList();
        // Each tab entry carries a label, the count of goods in that tab, and whether it is
        // selected.
        boolean z = fragment.expirationTab == 0;
        arrayList3.add(new ToggleRecord("临期", arrayList.size(), z));
        boolean z2 = fragment.expirationTab == 1;
        arrayList3.add(new ToggleRecord("过期", arrayList2.size(), z2));
        fragment.tabAdapter.setList(arrayList3);
        List list = fragment.expirationTab == 0 ? arrayList : arrayList2;
        // Distinct non-empty classes in first-seen order, so the category entries follow list
        // order.
        Set<String> goodsClasses = new LinkedHashSet<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String goodsClass = ((GoodsCountBean) it.next()).getGoodsClass();
            if (!TextUtils.isEmpty(goodsClass)) {
                goodsClasses.add(goodsClass);
            }
        }
        ArrayList arrayList4 = new ArrayList();
        // The category bar is rebuilt with its leading entry, which counts the whole tab,
        // selected, so any earlier class choice is reset. For example, a tab holding classes A, B,
        // A yields the leading entry (3, selected), then A (2) and B (1).
        arrayList4.add(new ToggleRecord("全部", list.size(), true));
        // The goods list shows the whole tab, matching the selected leading entry.
        fragment.goodsAdapter.setList(list);
        for (String str : goodsClasses) {
            Iterator it2 = list.iterator();
            int size = 0;
            while (it2.hasNext()) {
                if (str.equals(((GoodsCountBean) it2.next()).getGoodsClass())) {
                    size++;
                }
            }
            arrayList4.add(new ToggleRecord(str, size, false));
        }
        fragment.categoryAdapter.setList(arrayList4);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_family_goods, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        this.goodsList = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.categoryList = (RecyclerView) view.findViewById(R.id.recycler_view_categories);
        this.tabList = (RecyclerView) view.findViewById(R.id.recycler_view_expiration_tabs);
        requireContext();
        this.goodsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.goodsAdapter = new GoodsHabitAdapter();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Context context = requireContext();
        dividerItemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_divider));
        this.goodsList.addItemDecoration(dividerItemDecoration);
        this.goodsList.setAdapter(this.goodsAdapter);
        this.goodsAdapter.setOnItemClickListener(new EventDispatcher(this, 19));
        requireContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.categoryList.setLayoutManager(linearLayoutManager);
        // The category bar and the tab bar both use horizontal layouts and MultiTypeAdapter5 built
        // with the same argument.
        MultiTypeAdapter5 multiTypeAdapter = new MultiTypeAdapter5(13);
        this.categoryAdapter = multiTypeAdapter;
        multiTypeAdapter.setOnItemClickListener(new AdapterItemListener(this, 27));
        this.categoryList.setAdapter(this.categoryAdapter);
        requireContext();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(requireContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.tabList.setLayoutManager(linearLayoutManager2);
        MultiTypeAdapter5 multiTypeAdapter2 = new MultiTypeAdapter5(13);
        this.tabAdapter = multiTypeAdapter2;
        multiTypeAdapter2.setOnItemClickListener(new app.contact.CallbackDispatcher(this, 6));
        this.tabList.setAdapter(this.tabAdapter);
        // Called last, because updateExpirationLists calls setList on all three adapters created
        // above.
        loadGoods();
    }
}
