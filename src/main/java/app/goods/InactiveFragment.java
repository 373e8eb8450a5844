/*
 * Shows goods that are no longer active in a two-column grid, above a summary of item count, total
 * selling price and average recovery rate. loadInactiveGoods queries goods_v2 joined with each
 * goods' latest disposal record and wraps every row in a GoodsRecordBean. It then computes the
 * summary and fills the adapter. The query runs synchronously on the calling thread, from
 * onViewCreated.
 */
package app.goods;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GoodsActionHandler;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsRecordBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.adapter.GoodsAdapter;

import app.net.AppUtils;

import blogger.EventDispatcher;

public class InactiveFragment extends Fragment {
    /**
     * Groups thousands and shows up to two decimals, so 1234.5 becomes "1,234.5".
     */
    public final DecimalFormat amountFormat = new DecimalFormat("#,##0.##");
    /**
     * The percent pattern multiplies by 100, so 0.456 becomes "45.6%".
     */
    public final DecimalFormat percentFormat = new DecimalFormat("0.0%");
    public RecyclerView recyclerView;
    public GoodsAdapter adapter;
    public GoodsActionHandler host;
    public TextView countView;
    public TextView amountView;
    public TextView rateView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_inactive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        countView = view.findViewById(R.id.tv_summary_count);
        amountView = view.findViewById(R.id.tv_summary_selling_amount);
        rateView = view.findViewById(R.id.tv_summary_recovery_rate);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // Adding the decoration only when none is attached keeps offsets from stacking if this
        // runs again on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            // Mode 0 of ItemSpacingDecoration matches the two-column grid set just above, with a
            // 12 dp gap.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(AppUtils.dpToPx(requireContext(), 12.0F), 0));
        }
        adapter = new GoodsAdapter(R.layout.item_goods_inactive, null);
        adapter.setOnItemClickListener(new EventDispatcher(this, 28));
        recyclerView.setAdapter(adapter);
        loadInactiveGoods();

    }
    public final void loadInactiveGoods() {
        // requireContext throws when the fragment is detached, so the load is skipped in that
        // case.
        if (!isAdded()) {
            return;
        }
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(requireContext());
        // The subquery picks the highest-id disposal record per goods, so each goods appears once.
        // Goods without a record still appear, with null r columns. Rows with a NULL status or
        // 'active' are excluded. In SQLite, NULLs sort last under DESC, so goods that were never
        // disposed come after dated ones.
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(
                "SELECT g.id, g.name, g.class, g.subclass, g.price, g.count, g.remark, g.cover, g.expiration_time, g.unit_value, g.code, g.instructions, g.status, "
                        + "r.selling_price, r.disposed_at, r.acquired_at, r.usage_count "
                        + "FROM goods_v2 g LEFT JOIN goods_disposal_records r ON r.id = (SELECT MAX(id) FROM goods_disposal_records WHERE goods_id = g.id) "
                        + "WHERE g.status IS NOT NULL AND g.status != ? "
                        + "ORDER BY r.disposed_at DESC, g.id DESC",
                new String[]{"active"}
        );
        List<GoodsRecordBean> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns are looked up by name, and getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing.
            GoodsBean goods = new GoodsBean(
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
                    cursor.getString(cursor.getColumnIndexOrThrow("code")),
                    cursor.getString(cursor.getColumnIndexOrThrow("instructions")),
                    cursor.getString(cursor.getColumnIndexOrThrow("status"))
            );
            // isNull keeps a missing selling price or usage count as null. getDouble and getInt
            // would return 0, which the summary could not tell apart from a real zero.
            Double currentCount = cursor.isNull(cursor.getColumnIndexOrThrow("selling_price"))
                    ? null
                    : cursor.getDouble(cursor.getColumnIndexOrThrow("selling_price"));
            Integer usageCount = cursor.isNull(cursor.getColumnIndexOrThrow("usage_count"))
                    ? null
                    : cursor.getInt(cursor.getColumnIndexOrThrow("usage_count"));
            dataList.add(new GoodsRecordBean(
                    goods,
                    currentCount,
                    cursor.getString(cursor.getColumnIndexOrThrow("disposed_at")),
                    cursor.getString(cursor.getColumnIndexOrThrow("acquired_at")),
                    usageCount
            ));
        }
        cursor.close();
        databaseHelper.close();
        double totalRate = 0;
        double totalCurrentCount = 0;
        int rateCount = 0;
        // Only items with a soldPrice add to the total. The rate is averaged only over items that
        // also have a price above 0, which avoids dividing by zero. Example: sold 30 at price 100
        // and sold 10 at price 0 give ¥40 and 30.0%.
        for (GoodsRecordBean item : dataList) {
            if (item.soldPrice != null) {
                totalCurrentCount += item.soldPrice;
            }
            if (item.soldPrice != null && item.goods.getPrice() > 0) {
                totalRate += item.soldPrice / item.goods.getPrice();
                rateCount++;
            }
        }
        countView.setText(String.valueOf(dataList.size()));
        amountView.setText("¥" + amountFormat.format(totalCurrentCount));
        // Shows "--" when no item qualifies for a rate.
        rateView.setText(rateCount == 0 ? "--" : percentFormat.format(totalRate / rateCount));
        adapter.setList(dataList);
    }
}
