/*
 * Builds the screen for creating or editing one bill-track scenario. It binds the layout views and
 * loads every stage and security from the database. When the intent gives a scenario id, it reads
 * that row and fills name, description, action and stage, plus a stock list parsed from the row's
 * JSON data; without an id, a default stage id can preselect the stage. The stocks go to the list
 * adapter as a copy, and four click sources plus the list rows get listeners that are handed this
 * activity. showStockEditDialog opens a popup that offers the loaded securities and passes a row
 * position to its confirm and delete listeners.
 */
package com.quasavik.mylibrary.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillDetailAdapter;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackScenarioBean;
import com.quasavik.mylibrary.bean.BillTrackScenarioStockBean;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.quasavik.mylibrary.pop.BillTrackStockEditPop;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.dispatch.UiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillTrackScenarioEditActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public com.bumptech.glide.NineViewBinding binding;

    /**
     * Row id of the scenario being edited. It stays -1 unless the intent has an "id" extra, and
     * only values above zero trigger a database load, so zero or a negative id opens an empty
     * form.
     */
    public long scenarioId = -1;

    /**
     * Stage of the scenario, -1 when none is chosen. It comes from the stored scenario, or from
     * defaultStageId when no scenario id is given.
     */
    public long stageId = -1;

    /**
     * Name found in stages for stageId. It stays empty when no stage has that id, which leaves the
     * stage text blank.
     */
    public String stageName = "";

    /**
     * Stage to preselect for a new scenario. It is read only when scenarioId is not above zero.
     */
    public long defaultStageId = -1;

    /**
     * Every stage loaded in onCreate, scanned by id to find stageName.
     */
    public final ArrayList stages = new ArrayList<>();

    /**
     * Every security loaded in onCreate, passed to the stock popup as its choices.
     */
    public final ArrayList stocks = new ArrayList<>();

    /**
     * Stocks of this scenario parsed from its JSON data. The adapter gets a copy of this list, not
     * the list itself.
     */
    public final ArrayList stockList = new ArrayList<>();

    public BillDetailAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Negating the night-mode flag gives dark status-bar icons in day mode and light ones in
        // night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Look up every required view; the first one that is missing is reported by its resource name.
        View view = getLayoutInflater().inflate(R.layout.activity_bill_track_scenario_edit, null, false);
        // missingId is moved forward just before each lookup. If every lookup succeeds the method
        // returns early, so reaching the throw at the end means the lookup for the current
        // missingId returned null.
        int missingId = R.id.et_action;
        EditText actionEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_action);
        if (actionEdit != null) {
            missingId = R.id.et_description;
            EditText descriptionEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_description);
            if (descriptionEdit != null) {
                missingId = R.id.et_name;
                EditText nameEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
                if (nameEdit != null) {
                    missingId = R.id.iv_add_stock;
                    ImageView addStockButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_stock);
                    if (addStockButton != null) {
                        missingId = R.id.iv_back;
                        ImageView backButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
                        if (backButton != null) {
                            missingId = R.id.iv_save;
                            ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                            if (saveButton != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                if (recyclerView != null) {
                                    missingId = R.id.tv_stage;
                                    TextView stageView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_stage);
                                    if (stageView != null) {
                                        missingId = R.id.tv_title;
                                        TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                        if (titleView != null) {
                                            binding = new com.bumptech.glide.NineViewBinding((LinearLayout) view, actionEdit,
                                                    descriptionEdit, nameEdit, addStockButton, backButton, saveButton,
                                                    recyclerView, stageView, titleView, 6);
                                            setContentView(binding.getRoot());

                                            // Both lists are reloaded before the intent is read,
                                            // because the stage-name lookups below and the stock
                                            // popup depend on them.
                                            stages.clear();
                                            stages.addAll(AppDatabaseQueries.loadAllBillTrackStages(getApplicationContext()));

                                            stocks.clear();
                                            stocks.addAll(AppDatabaseQueries.loadAllBillTrackSecurities(getApplicationContext(), false));

                                            // The hasExtra checks keep the -1 sentinels when a key
                                            // is absent.
                                            if (getIntent().hasExtra("id")) {
                                                scenarioId = getIntent().getLongExtra("id", -1);
                                            }

                                            if (getIntent().hasExtra("default_stage_id")) {
                                                defaultStageId = getIntent().getLongExtra("default_stage_id", -1);
                                            }

                                            // An existing scenario id takes precedence:
                                            // defaultStageId is ignored whenever scenarioId is
                                            // above zero.
                                            if (scenarioId > 0) {
                                                BillTrackScenarioBean scenario = null;
                                                SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
                                                SQLiteDatabase db = helper.getReadableDatabase();
                                                // The bound "id = ?" argument selects one row and
                                                // only the first row is read. try-with-resources
                                                // closes the cursor even if reading throws.
                                                try (Cursor cursor = db.query("bill_track_scenario", null, "id = ?", new String[]{String.valueOf(scenarioId)}, null, null, null)) {
                                                    if (cursor.moveToFirst()) {
                                                        scenario = AppDatabaseQueries.readBillTrackScenario(cursor);
                                                    }
                                                }
                                                // The helper is closed as soon as the single query
                                                // has finished.
                                                helper.close();
                                                ((android.widget.TextView)binding.k).setText("编辑情形");
                                                // If no row matched, scenario stays null. The edit
                                                // title is still set, but the fields and stock list
                                                // stay empty and stageId stays -1.
                                                if (scenario != null) {
                                                    stageId = scenario.getStageId();
                                                    ((android.widget.EditText)binding.e).setText(scenario.getName());
                                                    ((android.widget.EditText)binding.d).setText(scenario.getDescription());
                                                    ((android.widget.EditText)binding.c).setText(scenario.getAction());
                                                    String scenarioData = scenario.getData();
                                                    ArrayList scenarioStocks = new ArrayList();
                                                    // Null or empty data means the scenario has no
                                                    // stocks.
                                                    if (!TextUtils.isEmpty(scenarioData)) {
                                                        try {
                                                            // The data is a JSON array of objects, and a missing
                                                            // key falls back to "" or 0.0. For example,
                                                            // [{"stock_name":"A","end_price":12.5}] gives one
                                                            // bean named A with an empty search name, end price
                                                            // 12.5 and the other three prices at 0.0.
                                                            JSONArray newEntries = new JSONArray(scenarioData);
                                                            for (int i = 0; i < newEntries.length(); i++) {
                                                                JSONObject item = newEntries.getJSONObject(i);
                                                                scenarioStocks.add(new BillTrackScenarioStockBean(
                                                                        item.optString("stock_name", ""),
                                                                        item.optString("search_name", ""),
                                                                        item.optDouble("initial_price", 0.0),
                                                                        item.optDouble("start_price", 0.0),
                                                                        item.optDouble("end_price", 0.0),
                                                                        item.optDouble("current_price", 0.0)
                                                                ));
                                                            }
                                                        } catch (JSONException e) {
                                                            // A malformed array or element stops parsing here.
                                                            // Beans added before the error stay in
                                                            // scenarioStocks and are still shown.
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    stockList.addAll(scenarioStocks);

                                                    // Linear scan where the first stage with a matching
                                                    // id wins. If none matches, stageName stays empty.
                                                    for (BillTrackStageBean s : (ArrayList<BillTrackStageBean>) stages) {
                                                        if (s.getId() == stageId) {
                                                            stageName = s.getName();
                                                            break;
                                                        }
                                                    }
                                                    ((android.widget.TextView)binding.j).setText(stageName);
                                                }
                                            } else if (defaultStageId > 0) {
                                                stageId = defaultStageId;
                                                // Same lookup as for an existing scenario, keyed by
                                                // the default stage id.
                                                for (BillTrackStageBean s : (ArrayList<BillTrackStageBean>) stages) {
                                                    if (s.getId() == defaultStageId) {
                                                        stageName = s.getName();
                                                        break;
                                                    }
                                                }
                                                ((android.widget.TextView)binding.j).setText(stageName);
                                            }

                                            adapter = new BillDetailAdapter(2);
                                            // The adapter receives a copy, so later edits to
                                            // stockList reach it only through another setList
                                            // call.
                                            adapter.setList(new ArrayList<>(stockList));
                                            UiHelper.setLinearLayout(1, (androidx.recyclerview.widget.RecyclerView) binding.i);
                                            ((androidx.recyclerview.widget.RecyclerView) binding.i).setAdapter(adapter);
                                            // Each listener is built with this activity and an
                                            // integer that differs per click source: 4 for rows, 0
                                            // to 3 for the views below.
                                            adapter.setOnItemClickListener(new BillTrackScenarioEditListener(this, 4));
                                            adapter.setOnItemLongClickListener(new androidx.media3.session.TargetlessCallback(12));

                                            // throttleFirst passes only the first click in each
                                            // 300 ms window, so a fast double tap triggers one
                                            // action.
                                            HabitUtils.clicks((ImageView)binding.g).throttleFirst(300, MILLISECONDS).subscribe(new BillTrackScenarioEditListener(this, 0));
                                            HabitUtils.clicks((ImageView)binding.h).throttleFirst(300, MILLISECONDS).subscribe(new BillTrackScenarioEditListener(this, 1));
                                            HabitUtils.clicks((android.widget.TextView)binding.j).throttleFirst(300, MILLISECONDS).subscribe(new BillTrackScenarioEditListener(this, 2));
                                            HabitUtils.clicks((ImageView)binding.f).throttleFirst(300, MILLISECONDS).subscribe(new BillTrackScenarioEditListener(this, 3));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full form package:id/name, so the message names the exact
        // view that is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A null existingStock selects the add title; otherwise the popup opens with the edit title
     * and that stock. The same position goes to the listeners behind both the confirm and the
     * delete view, so both receive the row index.
     */
    public final void showStockEditDialog(BillTrackScenarioStockBean existingStock, int position) {
        BillTrackStockEditPop pop = new BillTrackStockEditPop(this, existingStock != null ? "编辑股票" : "添加股票", existingStock, stocks);

        HabitUtils.clicks(pop.findViewById(R.id.tv_ok)).throttleFirst(300, MILLISECONDS)
                .subscribe(new PopActionListener(pop, new BillTrackScenarioEditListener(this, position), 9));

        TextView deleteView = (TextView) pop.findViewById(R.id.tv_delete);
        BillTrackScenarioEditListener deleteListener = new BillTrackScenarioEditListener(this, position);
        HabitUtils.clicks(deleteView).throttleFirst(300, MILLISECONDS)
                .subscribe(new androidx.media3.session.o0_2(pop, 27, deleteView, deleteListener));

        // The popup is shown only after both views are subscribed, so no click can arrive before
        // its listener exists.
        pop.showPopupWindow();
    }
}
