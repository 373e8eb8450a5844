/*
 * Lists goods in stock whose expiration is near or past, choosing between them with filterMode
 * from the "position" argument. Mode 0 means due within 30 days, and any other value means already
 * expired. refreshGoods queries the repository, splits goods by comparing yyyyMMdd strings, and
 * fills both the goods adapter and a horizontal category bar with per-class counts.
 * filterByCategory re-filters the cached goodsList to a single class without querying again. It
 * depends on refreshGoods having run first, because that method sets goodsList.
 */
package app.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.data.GoodsCountRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.adapter.GoodsHabitAdapter;
import app.adapter.MultiTypeAdapter5;

import app.family.CallbackDispatcher2;

import blogger.EventDispatcher;

public class ExpirationFragment extends Fragment {
    public GoodsHabitAdapter goodsAdapter;
    public MultiTypeAdapter5 categoryAdapter;
    /**
     * This holds the last repository result and is reread by filterByCategory. It stays null until
     * refreshGoods runs.
     */
    public ArrayList<GoodsCountBean> goodsList;
    public RecyclerView categoryRecyclerView, recyclerView;
    public com.quasavik.mylibrary.activity.GoodsActionHandler callback;
    /**
     * Set from the arguments in onViewCreated before refreshGoods reads it.
     */
    public int filterMode = 0; // 0: 即将到期, 1: 已到期
    public final void refreshGoods() {
        goodsList = GoodsCountRepository.queryExpiringGoods(requireContext());
        Set<String> categorySet = new LinkedHashSet<>();
        ArrayList<GoodsCountBean> expiryBuy = new ArrayList<>();
        ArrayList<GoodsCountBean> expired = new ArrayList<>();
        // Fixed-width year-month-day digit strings compare lexically in the same order as the
        // dates, so compareTo can stand in for date comparison.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String todayStr = sdf.format(new java.util.Date());
        // 计算30天后的日期
        Calendar calendar = Calendar.getInstance();
        // Only the date part is formatted below, so the cutoff is the calendar day 30 days ahead,
        // and that day is included.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        String in30DaysStr = sdf.format(calendar.getTime());
        for (GoodsCountBean goods : goodsList) {
            String exp = goods.getExpirationTime();
            // Goods with a count of 0 or less go into neither list. Expired means strictly before
            // today. The else-if places today and up to the cutoff, inclusive, in the soon-due
            // list.
            if (goods.getCount() > 0 && exp.compareTo(todayStr) < 0) {
                expired.add(goods);
            } else if (goods.getCount() > 0 && exp.compareTo(in30DaysStr) <= 0) {
                expiryBuy.add(goods);
            }
        }
        List<GoodsCountBean> displayGoods = filterMode == 0 ? expiryBuy : expired;
        for (GoodsCountBean goodsCountBean : displayGoods) {
            // Goods with a null or empty class get no category chip but are still counted in the
            // leading total entry.
            if (!TextUtils.isEmpty(goodsCountBean.getGoodsClass())) {
                categorySet.add(goodsCountBean.getGoodsClass());
            }
        }
        List<ToggleRecord> sellerList = new ArrayList<>();
        // The first entry carries the total for the chosen list and is the one created selected.
        sellerList.add(new ToggleRecord("全部", displayGoods.size(), true));
        goodsAdapter.setList(displayGoods);
        // The count for each class comes from a rescan of displayGoods. Example: classes [A, A, B,
        // ""] give a total of 4, then A 2 and B 1.
        for (String className : categorySet) {
            int count = 0;
            for (GoodsCountBean goodsCountBean : displayGoods) {
                if (className.equals(goodsCountBean.getGoodsClass())) {
                    count += 1;
                }
            }
            sellerList.add(new ToggleRecord(className, count, false));
        }
        categoryAdapter.setList(sellerList);

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_expiration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // filterMode stays 0 when the "position" key is absent.
            filterMode = getArguments().getInt("position", 0);
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        categoryRecyclerView = view.findViewById(R.id.recycler_view_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // 初始化适配器
        goodsAdapter = new GoodsHabitAdapter();
        DividerItemDecoration itemDecoration= new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new EventDispatcher(this, 27));
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(layoutManager);
        // 初始化适配器
        categoryAdapter = new MultiTypeAdapter5(13);
        categoryAdapter.setOnItemClickListener(new CallbackDispatcher2(this, 4));
        categoryRecyclerView.setAdapter(categoryAdapter);
        // refreshGoods writes to both adapters, so it must run after both are created.
        refreshGoods();
    }
    /**
     * The list for the current filterMode is rebuilt from the cached goodsList. The soon-due test
     * here adds an explicit exp >= today check, which matches refreshGoods' else-if. Category
     * counts are left unchanged.
     */
    public static void filterByCategory(ExpirationFragment fragmentExpiration, String className) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String todayStr = sdf.format(new java.util.Date());
        // 计算30天后的日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        String in30DaysStr = sdf.format(calendar.getTime());
        ArrayList<GoodsCountBean> goodsCountList = new ArrayList<>();
        for (GoodsCountBean goods : fragmentExpiration.goodsList) {
            String exp = goods.getExpirationTime();
            if (fragmentExpiration.filterMode == 0) {
                if (goods.getCount() > 0 && exp.compareTo(todayStr) >= 0 && exp.compareTo(in30DaysStr) <= 0) {
                    goodsCountList.add(goods);
                }
            } else {
                if (goods.getCount() > 0 && exp.compareTo(todayStr) < 0) {
                    goodsCountList.add(goods);
                }
            }
        }
        // A null or empty className shows the whole list for the mode, which is the same as
        // choosing the total entry.
        if (TextUtils.isEmpty(className)) {
            fragmentExpiration.goodsAdapter.setList(goodsCountList);
        } else {
            ArrayList<GoodsCountBean> goodsList = new ArrayList<>();
            for (GoodsCountBean goods : goodsCountList) {
                if (className.equals(goods.getGoodsClass())) {
                    goodsList.add(goods);
                }
            }
            fragmentExpiration.goodsAdapter.setList(goodsList);
        }
    }

}
