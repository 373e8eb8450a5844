package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AiMessageAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.disposal.HabitUtils;
import app.holder.AIMessageHistoryDetailBinding;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AIMessageHistoryDetailActivity extends AppCompatActivity {
    public AIMessageHistoryDetailBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View root = getLayoutInflater().inflate(R.layout.activity_ai_message_history_detail, null, false);
        // Starts at iv_back, the first of three lookups.
        int missingId = R.id.iv_back;
        // Each required view is looked up in turn; the first missing one is reported below
        bind: {
            ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_back);
            if (backView == null) break bind;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
            if (recyclerView == null) break bind;
            missingId = R.id.tv_title;
            TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);
            if (titleView == null) break bind;

            // The layout's root must be a LinearLayout for this cast.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new AIMessageHistoryDetailBinding(rootLayout, backView, recyclerView, titleView, 0);
            setContentView(rootLayout);

            // Any of these extras may be null.
            date = getIntent().getStringExtra("date");
            title = getIntent().getStringExtra("title");
            filter = getIntent().getStringExtra("filter");

            // A present title wins over the date; if both are null, the TextView shows empty text.
            if (title != null) binding.textView.setText(title);
            else binding.textView.setText(date);

            getApplicationContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter gets the user's contact photo and a DetailClickListener2 bound to this
            // activity.
            adapter = new AiMessageAdapter(
                    AppPreferences.getSelfContactPhoto(getApplicationContext()),
                    new DetailClickListener2(this));
            // Registers these item child ids for the child-click listener set below, so a new
            // clickable card or row in an item needs its id added here.
            adapter.addChildClickViewIds(
                    R.id.rcf_message_left,
                    R.id.rcf_message_right,
                    R.id.rcf_bill_add_card,
                    R.id.rcf_bill_list_card,
                    R.id.tv_view_all,
                    R.id.ll_bill_item_1,
                    R.id.ll_bill_item_2,
                    R.id.ll_bill_item_3,
                    R.id.ll_bill_item_4,
                    R.id.rcf_wallet_list_card,
                    R.id.ll_wallet_item_1,
                    R.id.ll_wallet_item_2,
                    R.id.ll_wallet_item_3,
                    R.id.ll_wallet_item_4,
                    R.id.ll_calendar_item_1,
                    R.id.ll_calendar_item_2,
                    R.id.ll_calendar_item_3,
                    R.id.ll_calendar_item_4
            );
            // Whole-item taps go to a listener built with this activity and index 6, separate from
            // child-view taps.
            adapter.setOnItemClickListener(new com.google.android.material.internal.b_2(this, 6));
            adapter.setOnItemChildClickListener(new DetailClickListener2(this));
            binding.recyclerView.setAdapter(adapter);

            // One callback instance serves both load branches, so the result is handled the same
            // way whichever load runs.
            CallbackDispatcher7 m1 = new CallbackDispatcher7(this,0);
            // Calling equals on the constant is null-safe; a null or any other filter falls
            // through to the load by date.
            if ("favorite".equals(filter)) {
                LocalDataUtils.createAiService(getApplicationContext()).loadAllTodos(m1);
            } else {
                LocalDataUtils.createAiService(getApplicationContext()).loadTodos(m1, date);
            }

            // Back-button taps are throttled to one per 300 ms.
            HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DetailClickListener2(this));
            return;
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public static final int NO_FLAG = 0;
    public String date;
    public String title;
    public String filter;
    public AiMessageAdapter adapter;

    public final void handleMessage(AIMessageBean clickedMsg) {
        if (clickedMsg == null || clickedMsg.isFromUser()) {
            return;
        }
        if ("bill".equals(clickedMsg.getType()) && !TextUtils.isEmpty(clickedMsg.getResultId())) {
            // The bill is looked up by result id in local data; if it is not found, a long toast
            // says the ledger data does not exist and nothing opens.
            BillPayBean localPayBill = LocalDataUtils.queryBillPayById(getApplicationContext(), clickedMsg.getResultId());
            if (localPayBill == null) {
                AppDataUtils.showLongToast(getApplicationContext(), "账本数据不存在");
                return;
            }
            BillPayDetailPop pop = new BillPayDetailPop(this, localPayBill);
            pop.showPopupWindow();
            return;
        }
        // Reached for bills only when resultId is empty, because a non-empty one always returns in
        // the branch above.
        if ("bill".equals(clickedMsg.getType()) && isSearchUri(clickedMsg.getResultUri())) {
            BillSearchActivity.startWithMessage(this, clickedMsg.getResultUri());
            return;
        }
        // Calendar messages open the calendar screen whatever their result URI holds.
        if ("calendar".equals(clickedMsg.getType())) {
            CalendarActivity.start(this);
            return;
        }
        if ("todo".equals(clickedMsg.getType()) && isTodoSearchUri(clickedMsg.getResultUri())) {
            Uri uri = Uri.parse(clickedMsg.getResultUri());
            String key = uri.getQueryParameter("name");
            String tag = uri.getQueryParameter("tag");
            // Query parameters that are missing become empty strings, and an empty list is passed
            // for the last argument.
            TodoSearchActivity.start(this, tag == null ? "" : tag, key == null ? "" : key, new ArrayList<>());
        }
    }

    public static boolean isTodoSearchUri(String uriText) {
        if (TextUtils.isEmpty(uriText)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(uriText);
            return "mylibrary".equals(uri.getScheme()) && "todo_search".equals(uri.getHost());
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isSearchUri(String uriText) {
        if (TextUtils.isEmpty(uriText)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(uriText);
            if (!"mylibrary".equals(uri.getScheme())) {
                return false;
            }
            String host = uri.getHost();
            return !TextUtils.isEmpty(host) && host.endsWith("_search");
        } catch (Exception ignored) {
            return false;
        }
    }
}
