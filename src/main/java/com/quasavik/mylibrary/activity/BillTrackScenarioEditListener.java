/*
 * Handles the scenario editor's buttons and stock-list taps for BillTrackScenarioEditActivity. The
 * kind given at construction picks the button: 0 closes, 1 validates and saves the scenario with
 * its stocks, 2 opens the stage picker, and any other value opens the stock dialog with no stock.
 * Saving reads the activity's form fields, stageId, scenarioId and stockList, so those must hold
 * the current edits when the save button fires.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.data3.AppDatabaseQueries;

import com.quasavik.mylibrary.bean.BillTrackScenarioStockBean;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillTrackScenarioEditListener implements ObjectConsumer, OnItemClickListener {
    public final BillTrackScenarioEditActivity activity;
    public final int kind;

    public BillTrackScenarioEditListener(BillTrackScenarioEditActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                kotlin.Unit value = (kotlin.Unit) obj;
                int i = BillTrackScenarioEditActivity.DEFAULT_VALUE;
                this.activity.finish();
                return;
            }
            case 1: {
                kotlin.Unit value = (kotlin.Unit) obj;
                String trim = CommonHelper.getTrimmedText((EditText) this.activity.binding.e);
                String trim2 = CommonHelper.getTrimmedText((EditText) this.activity.binding.d);
                String trim3 = CommonHelper.getTrimmedText((EditText) this.activity.binding.c);
                // The stage is checked before the name, so with neither set the user first sees
                // the stage toast; any stageId of zero or below counts as none chosen.
                if (this.activity.stageId <= 0) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请选择板块");
                    return;
                }
                // Only the name field is required; the other two trimmed fields may be empty and
                // are saved as they are.
                if (TextUtils.isEmpty(trim)) {
                    ((EditText) this.activity.binding.e).setError("请输入名称");
                    ((EditText) this.activity.binding.e).requestFocus();
                    return;
                }
                // Each stock becomes one JSON object with six keys, and the whole array is stored
                // as a single string. A stock whose values cannot be put is left out, and the rest
                // are still saved.
                JSONArray jSONArray = new JSONArray();
                Iterator it = this.activity.stockList.iterator();
                while (it.hasNext()) {
                    BillTrackScenarioStockBean next = (BillTrackScenarioStockBean) it.next();
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("stock_name", next.getStockName());
                        jSONObject.put("search_name", next.getSearchName());
                        jSONObject.put("initial_price", next.getInitialPrice());
                        jSONObject.put("start_price", next.getStartPrice());
                        jSONObject.put("end_price", next.getEndPrice());
                        jSONObject.put("current_price", next.getCurrentPrice());
                        jSONArray.put(jSONObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A result of zero or below counts as a failed save and keeps the screen open;
                // otherwise RESULT_OK is set before finishing so the caller receives it.
                if (AppDatabaseQueries.upsertBillTrackScenario(this.activity.getApplicationContext(), this.activity.scenarioId, this.activity.stageId, trim, trim2, trim3, jSONArray.toString()) <= 0) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "保存失败");
                    return;
                }
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;
            }
            case 2: {
                kotlin.Unit value = (kotlin.Unit) obj;
                ArrayList<BillTrackStageBean> stages = this.activity.stages;
                if (stages.isEmpty()) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "请先创建板块");
                    return;
                }
                // Names are built in the same order as stages, so the checked index in the dialog
                // lines up with the stage list.
                String[] strArr = new String[stages.size()];
                for (int i2 = 0; i2 < stages.size(); i2++) {
                    strArr[i2] = stages.get(i2).getName();
                }
                // Finds the position of the current stageId. When no stage matches, for example
                // stageId 0 before any is chosen, the index ends at -1 and the dialog opens with
                // nothing checked.
                int i3 = 0;
                while (true) {
                    if (i3 >= stages.size()) {
                        i3 = -1;
                        break;
                    } else if (stages.get(i3).getId() == this.activity.stageId) {
                        break;
                    } else {
                        i3++;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle("选择板块");
                DialogClickHandler clickHandler = new DialogClickHandler(this.activity, 1);
                // single-choice list with the current stage preselected
                builder.setSingleChoiceItems(strArr, i3, clickHandler);
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
            default: {
                kotlin.Unit value = (kotlin.Unit) obj;
                int i4 = BillTrackScenarioEditActivity.DEFAULT_VALUE;
                // No bean and a position of -1 are passed, unlike a row tap, which passes the
                // tapped stock and its index.
                this.activity.showStockEditDialog(null, -1);
                return;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillTrackScenarioStockBean p = (BillTrackScenarioStockBean) this.activity.adapter.getData().get(position);
        // A null row is ignored instead of opening the dialog.
        if (p != null) {
            this.activity.showStockEditDialog(p, position);
        }
    }
}
