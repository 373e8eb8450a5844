/*
 * Shows a saved statistic as a list. Each parsed label/value pair becomes an IconLabel row,
 * displayed by a MultiTypeItemAdapter built with type 2. The chart icon's throttled tap goes to a
 * handler given this popup, code 29, the bean and the context.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeItemAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.IconLabel;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 数据统计视图列表
 */
public class DataViewListPop extends BasePopupWindow {
    public static final int NONE;
    /** The name androidx.media3.session.o0_2 reads (= NONE). */
    public static final int DEFAULT_FLAG = 0;
    public final MultiTypeItemAdapter itemAdapter;

    static {
        NONE = 0;
    }

    public DataViewListPop(Context context, DataViewBean bean) {
        super(context);
        setContentView(R.layout.pop_data_view_list);

        //名称
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getName());

        //绑定数据
        List<IconLabel> data = new ArrayList<>();
        for (Map.Entry<String, Double> entry : LocalDataUtils.parseKeyValueMap(bean.getData()).entrySet()) {
            String key = entry.getKey();
            // String.valueOf of a Double keeps the decimal part, so a value of 3 shows as 3.0.
            String value = String.valueOf(entry.getValue());
            IconLabel iconLabel = new IconLabel();
            // The key is stored in iconName and the value text in label.
            iconLabel.iconName = key;
            iconLabel.label = value;
            data.add(iconLabel);
        }

        RecyclerView rvKeyValueView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvKeyValueView.setLayoutManager(linearLayoutManager);
        // The adapter is built before the list is set, and setList fills it with one row per
        // parsed pair, in map order.
        itemAdapter = new MultiTypeItemAdapter(2);
        rvKeyValueView.setAdapter(itemAdapter);
        itemAdapter.setList(data);

        //切换
        clicksOf(findViewById(R.id.iv_chart)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new androidx.media3.session.o0_2(this, 29, bean, context));
    }
}
