/*
 * One adapter for three row kinds picked by the constructor argument: bill-track scenarios (0),
 * each with a nested stock list, calendar task names (1), and selectable workout actions (2). For
 * scenarios, setList parses each scenario's JSON stock array and scores it by its share of stocks
 * with status 1, then status 3. It stores the best positions in selectedPositions, and convert
 * draws those rows with a blue border and action text. For workout actions, selectedPositions
 * holds ids added by selectAll or toggleSelection, and convert draws each checkbox from it.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackScenarioBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class StockScenarioAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Fixed at construction. convert treats 0 as a scenario, 1 as a calendar task and any other
     * value as a workout action.
     */
    public final int viewType;
    /**
     * View type 1 keeps this shared empty set; the other types get their own HashSet. It holds row
     * positions for scenarios and action ids for workout actions.
     */
    public Set selectedPositions = Collections.emptySet();

    public StockScenarioAdapter(int viewType) {
        // Layout per type: 1 uses the calendar task child, 2 the workout action select, and any
        // other value the bill-track scenario row.
        super(viewType == 1 ? R.layout.item_calendar_role_and_task_child
                : (viewType == 2 ? R.layout.item_workout_action_select : R.layout.item_bill_track_scenario), null);
        this.viewType = viewType;
        if (viewType != 1) {
            selectedPositions = new HashSet<>();
        }
    }

    @Override
    public final void setList(java.util.Collection newData) {
        switch (viewType) {
            case 0:
                // The selection is rebuilt only after the base class stores the new list, so
                // getData below reads the new items.
                super.setList(newData);
                selectedPositions.clear();
                // 计算每个方案的 score，选 score 最高的
                List<Object> datas = getData();
                if (datas != null && !datas.isEmpty()) {
                    // Starting at −1 means the first scenario with stocks always becomes the best
                    // so far.
                    double bestHoldingRate = -1;
                    double bestSkipRate = -1;
                    for (int i = 0; i < datas.size(); i++) {
                        BillTrackScenarioBean bean = (BillTrackScenarioBean) datas.get(i);
                        java.util.ArrayList<JSONObject> stocks = parseStocks(bean.getData());
                        // A scenario with no parsable stocks is never selected.
                        if (stocks.isEmpty()) continue;
                        int holdingCount = 0;
                        int skipCount = 0;
                        for (JSONObject stock : stocks) {
                            int status = stock.optInt("status", 0);
                            if (status == 1) {
                                holdingCount++;
                            } else if (status == 3) {
                                skipCount++;
                            }
                        }
                        // Example: four stocks with two at status 1 and one at status 3 give rates
                        // of 0.5 and 0.25. A two-stock scenario with one of each gives 0.5 and 0.5
                        // and replaces it, because equal holding rates fall back to the higher
                        // skip rate.
                        double holdingRate = (double) holdingCount / stocks.size();
                        double skipRate = (double) skipCount / stocks.size();
                        // 优先持股率高的，再跳过率高的
                        if (holdingRate > bestHoldingRate || (holdingRate == bestHoldingRate && skipRate > bestSkipRate)) {
                            bestHoldingRate = holdingRate;
                            bestSkipRate = skipRate;
                            selectedPositions.clear();
                            selectedPositions.add(i);
                        } else if (holdingRate == bestHoldingRate && skipRate == bestSkipRate) {
                            // score 相同，都选中
                            selectedPositions.add(i);
                        }
                    }
                    // When the best scenario has neither held nor skipped stocks, nothing is
                    // highlighted.
                    if (bestHoldingRate == 0 && bestSkipRate == 0) {
                        selectedPositions.clear();
                    }
                }
                break;
            default:
                // The other types keep their current selection when the list is replaced.
                super.setList(newData);
                break;
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object object) {
        switch (viewType) {
            case 0:
                BillTrackScenarioBean bean = (BillTrackScenarioBean) object;

                // 设置名称
                holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.getName()) ? "未命名" : bean.getName());

                // 解析股票数据
                java.util.ArrayList<JSONObject> stocks = parseStocks(bean.getData());
                // The count is of parsed entries, so a JSON error partway through shows only the
                // stocks read before it.
                holder.setText(R.id.tv_stock_count, stocks.size() + "只股票");

                if (!TextUtils.isEmpty(bean.getDescription())) {
                    holder.setVisible(R.id.tv_description, true);
                    holder.setText(R.id.tv_description, bean.getDescription());
                } else {
                    holder.setGone(R.id.tv_description, true);
                }

                // 判断是否选中
                int position = holder.getAdapterPosition();
                boolean isSelected = position >= 0 && selectedPositions.contains(position);

                // 选中时显示蓝色边框
                RoundedCornerFrameLayout rcf = holder.getView(R.id.rcf_scenario);
                if (isSelected) {
                    rcf.setBorderColor(holder.itemView.getContext().getColor(R.color.color_blue));
                    rcf.setBorderWidth(2f);
                } else {
                    rcf.setBorderWidth(0f);
                }

                // 获取视图
                View divider = holder.getView(R.id.divider);
                TextView tvAction = holder.getView(R.id.tv_action);
                RecyclerView rvStocks = holder.getView(R.id.rv_stocks);

                if (stocks.isEmpty()) {
                    // 空数据：全部隐藏
                    divider.setVisibility(View.GONE);
                    tvAction.setVisibility(View.GONE);
                    rvStocks.setVisibility(View.GONE);
                } else {
                    // 有数据：显示列表
                    rvStocks.setVisibility(View.VISIBLE);
                    // The action text and its divider show only on a selected scenario that has an
                    // action.
                    if (isSelected && !TextUtils.isEmpty(bean.getAction())) {
                        divider.setVisibility(View.VISIBLE);
                        tvAction.setVisibility(View.VISIBLE);
                        tvAction.setText(bean.getAction());
                    } else {
                        divider.setVisibility(View.GONE);
                        tvAction.setVisibility(View.GONE);
                    }

                    // 设置内置RecyclerView适配器
                    BaseQuickAdapter adapter = new BillDetailAdapter(3);
                    adapter.setList(stocks);
                    rvStocks.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                    rvStocks.setAdapter(adapter);
                    rvStocks.setNestedScrollingEnabled(false);
                }
                break;
            case 1:
                holder.setText(R.id.tv_task, ((CalendarWeekBean) object).getName());
                break;
            default:
                WorkoutActionBean actionBean = (WorkoutActionBean) object;
                holder.setText(R.id.tv_action_name, actionBean.getName());
                // 副文字：肌群 + 组×次 + 目标重量
                String bodyPart = actionBean.getBodyPart();
                // getBodyPart must not return null here. Example: Chest, 3 sets, 10 reps and 62.5
                // kg gives Chest | 3组×10次×62.5kg. A weight of 60.0 prints as 60, and a weight of 0
                // or less adds nothing.
                String detailText = (bodyPart.isEmpty() ? "" : bodyPart + " | ") +
                        actionBean.getTargetSets() + "组×" + actionBean.getTargetReps() + "次";
                if (actionBean.getTargetWeight() > 0) {
                    double tw = actionBean.getTargetWeight();
                    detailText += "×" + (tw == (int) tw ? String.valueOf((int) tw) : String.valueOf(tw)) + "kg";
                }
                holder.setText(R.id.tv_action_detail, detailText);
                // 选中图标
                ImageView iv = holder.getView(R.id.iv_checkbox);
                // The checked state is looked up by the action's id, which is also what selectAll
                // stores.
                if (selectedPositions.contains(actionBean.getId())) {
                    iv.setImageResource(R.drawable.icon_select_yes_3);
                } else {
                    iv.setImageResource(R.drawable.icon_select_no_3);
                }
                break;
        }
    }

    /**
     * 切换指定位置的选中状态
     */
    public final void toggleSelection(int position) {
        // The int is boxed to an Integer, added if absent and removed if present, and then every
        // row is redrawn.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public final void selectAll() {
        // Every loaded item must be a WorkoutActionBean. Each id is added, and ids already in the
        // set stay.
        for (Object item : getData()) {
            selectedPositions.add(((WorkoutActionBean) item).getId());
        }
        notifyDataSetChanged();
    }

    /**
     * 从JSON数据解析股票列表
     */
    public static java.util.ArrayList<JSONObject> parseStocks(String data) {
        java.util.ArrayList<JSONObject> result = new java.util.ArrayList<>();
        // Null or empty input gives an empty list.
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element throws, which ends parsing and returns the entries built so
                // far.
                JSONObject stock = jsonArray.getJSONObject(i);
                // Missing text fields become empty strings, and missing or non-numeric prices
                // become 0.
                String name = stock.optString("stock_name", "");
                String code = stock.optString("search_name", "");
                double initialPrice = stock.optDouble("initial_price", 0);
                double startPrice = stock.optDouble("start_price", 0);
                double endPrice = stock.optDouble("end_price", 0);
                double currentPrice = stock.optDouble("current_price", 0);
                // The status is computed from the four prices; any status field in the input is
                // not read.
                int status = BillDetailAdapter.classifyPosition(initialPrice, startPrice, endPrice, currentPrice);

                JSONObject item = new JSONObject();
                item.put("stock_name", name);
                item.put("search_name", code);
                item.put("initial_price", initialPrice);
                item.put("start_price", startPrice);
                item.put("end_price", endPrice);
                item.put("current_price", currentPrice);
                item.put("status", status);
                result.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
