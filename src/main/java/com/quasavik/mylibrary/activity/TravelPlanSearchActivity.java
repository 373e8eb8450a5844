/*
 * Shows a list built from two lists handed over by createIntent, together with a search field.
 * createIntent copies the info and event lists into ArrayLists under "info_beans" and
 * "event_beans". onCreate binds four views, reads both lists back, and attaches a
 * MultiItemAdapter2 to a vertical RecyclerView. Input arrives through an editor-action listener
 * and a FilterTextWatcher on the search field, throttled clicks on the back button and on the
 * underlined global-search text, and item clicks on the adapter. Each handler holds this activity
 * and so can reach infoBeans, eventBeans and searchAdapter.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.media3.session.d2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiItemAdapter2;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TravelPlanSearchActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;

    public static final int NO_FLAGS = 0;

    public d2_2 viewBinding;
    public MultiItemAdapter2 searchAdapter;
    /**
     * Both lists start empty and onCreate replaces them only when the matching extra is present,
     * so onCreate never leaves them null.
     */
    public List infoBeans = new ArrayList<>();
    public List eventBeans = new ArrayList<>();
    /**
     * Taken from the same show-day preference the preview screen reads, and given to the adapter
     * when it is constructed.
     */
    public boolean isCompact;
    public final HashMap spanCache = new HashMap<>();

    /**
     * Null lists become empty ones, and both are copied into new ArrayLists because putExtra needs
     * a Serializable, which ArrayList is and List is not; the copy also detaches the extras from
     * later changes to the caller's lists.
     */
    public static Intent createIntent(Context context, List infoList, List eventList) {
        Intent intent = new Intent(context, TravelPlanSearchActivity.class);
        ArrayList infoDataList = new ArrayList<>(infoList == null ? new ArrayList() : infoList);
        intent.putExtra("info_beans", infoDataList);
        ArrayList eventDataList = new ArrayList<>(eventList == null ? new ArrayList() : eventList);
        intent.putExtra("event_beans", eventDataList);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Bind the required views; a missing one is reported by its resource name
        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_search, null, false);
        // viewId moves ahead of each lookup so the throw at the end names the first view that is
        // missing.
        int viewId = R.id.et_search;
        EditText etSearch = (EditText) g_2.findDescendantById(view, R.id.et_search);
        if (etSearch != null) {
            viewId = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                viewId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    viewId = R.id.tv_global_search;
                    TextView tvGlobalSearch = (TextView) g_2.findDescendantById(view, R.id.tv_global_search);
                    if (tvGlobalSearch != null) {
                        FrameLayout rootLayout = (FrameLayout) view;
                        viewBinding = new d2_2(rootLayout, etSearch, ivBack, recyclerView, tvGlobalSearch, 23);
                        setContentView(viewBinding.c());

                        // getSerializableExtra returns null when the extra is absent, for example
                        // when the activity was started without createIntent; the field then keeps
                        // its empty list.
                        List searchInfoList = (List) getIntent().getSerializableExtra("info_beans");
                        if (searchInfoList != null) {
                            infoBeans = searchInfoList;
                        }

                        List searchEventList = (List) getIntent().getSerializableExtra("event_beans");
                        if (searchEventList != null) {
                            eventBeans = searchEventList;
                        }

                        isCompact = AppPreferences.isTravelShowDayMode(getApplicationContext());
                        ((EditText) viewBinding.c).requestFocus();

                        ((RecyclerView) viewBinding.e).setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                        searchAdapter = new MultiItemAdapter2(14, isCompact);
                        // Item clicks go to TravelPlanSearchListener with argument 0, the back
                        // button with 1 and the global-search text with 2.
                        searchAdapter.setOnItemClickListener(new TravelPlanSearchListener(this, 0));
                        ((RecyclerView) viewBinding.e).setAdapter(searchAdapter);

                        ((TextView) viewBinding.f).getPaint().setFlags(((TextView) viewBinding.f).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

                        // Clicks within 300 ms of the last accepted one are dropped, so a double
                        // tap on back produces one event.
                        HabitUtils.clicksOf((ImageView) viewBinding.d)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new TravelPlanSearchListener(this, 1));

                        ((EditText) viewBinding.c).setOnEditorActionListener(new SearchEditorActionListener(this, 3));

                        ((EditText) viewBinding.c).addTextChangedListener(new FilterTextWatcher(this, 12));

                        HabitUtils.clicksOf((TextView) viewBinding.f)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new TravelPlanSearchListener(this, 2));
                        return;
                    }
                }
            }
        }
        // Reached only after a null lookup; viewId holds the missing view's ID.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId));
        throw new NullPointerException(message);
    }
}
