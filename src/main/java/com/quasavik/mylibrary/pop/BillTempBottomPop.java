package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillTempBottomPop extends BottomPopupView {
    public List quickActions;
    public MultiItemAdapter actionAdapter;

    public BillTempBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_temp_bottom;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        actionAdapter = new MultiItemAdapter(15);
        actionAdapter.setOnItemClickListener(new PopupCallbacks(this, 11));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(actionAdapter);

        List data = new ArrayList();
        // Looping over a null quickActions throws a NullPointerException.
        for (QuickActionBean action : (List<QuickActionBean>) quickActions) {
            String TEMP_BILL_LINK = action.getActionLink();
            if (TextUtils.isEmpty(TEMP_BILL_LINK) || !TEMP_BILL_LINK.startsWith("mylibrary://"))
                continue;
            Uri uri = Uri.parse(TEMP_BILL_LINK);
            String host = uri.getHost();
            Map<String, String> params = new HashMap<>();
            for (String name : uri.getQueryParameterNames())
                params.put(name, uri.getQueryParameter(name));
            // Only the host "bill_add" builds a bill; other hosts, including other ones starting
            // with "bill", are skipped.
            if (host.startsWith("bill"))
                if (host.equals("bill_add")) {
                    try {
                        BillPayBean bill = new BillPayBean();
                        bill.setDate(AppUtils.now());
                        bill.setType(params.get("type"));
                        bill.setMyClass(params.get("class"));
                        bill.setSubclass(params.get("subclass"));
                        // The price is required. A missing price makes parseDouble throw a
                        // NullPointerException, and a non-numeric one throws a
                        // NumberFormatException; in both cases the catch drops the action before
                        // data.add. For example, price=12.5 gives 12.5.
                        bill.setPrice(Double.parseDouble(params.get("price")));
                        bill.setAccount(params.get("account"));
                        // An absent remark key leaves the bean's remark as it was created.
                        if (params.containsKey("remark")) {
                            bill.setRemark(params.get("remark"));
                        }
                        bill.setBook(params.get("book"));
                        // notCalculate is true only when the parameter is exactly "1", and false
                        // when it is missing or has any other value.
                        bill.setNotCalculate("1".equals(params.get("notCalculate")));
                        bill.setImage(action.getIconName());
                        data.add(bill);
                    } catch (Exception e) {

                    }
                }


        }
        // The adapter's contents are replaced with the rows built here, which may be an empty
        // list.
        actionAdapter.setList(data);
    }
}
