/*
 * Shows several kinds of list rows with one adapter, chosen by the viewType passed to the
 * constructor. That value picks both the row layout, through layoutFor, and the branch of convert
 * that casts the item and fills the views, so every row in one adapter has the same kind. Type 4
 * builds a nested adapter of type 5 for its count chips. Type 3 scales three bars against a shared
 * maximum through bindFoodBar.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.bean.UrlSchemeBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.pop.ValueListHolder;
import com.quasavik.mylibrary.pop.TextCountBean;
import com.quasavik.mylibrary.widget.FoodBarView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.dispatch.UiHelper;
import com.chad.library.adapter.base.module.DraggableModule;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据 viewType 切换布局和字段，适用于选择、设置和状态类项的统一展示。
 */
public final class DisplayItemAdapter extends BaseQuickAdapter implements DraggableModule {

    /**
     * Fixed for the adapter's lifetime, so one instance can only show one kind of item.
     */
    public final int viewType;

    public DisplayItemAdapter(int viewType) {
        // layoutFor is static because it must run inside the super call, before this.viewType is
        // assigned.
        super(layoutFor(viewType), null);
        this.viewType = viewType;
    }

    /**
     * Values outside 0–10 fall back to item_select_string. In convert any value other than 0–9
     * reaches the default branch, so 10 and, for example, 11 both bind a WorkStageBean to tv_text,
     * on different layouts.
     */
    private static int layoutFor(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_select_string;
            case 1:
                return R.layout.item_string_list;
            case 2:
                return R.layout.item_supplement_nutrient_card;
            case 3:
                return R.layout.item_supplement_nutrient_list;
            case 4:
                return R.layout.item_todo_count;
            case 5:
                return R.layout.item_todo_count_child;
            case 6:
                return R.layout.item_todo_day;
            case 7:
                return R.layout.item_todo_day_temp_setting;
            case 8:
                return R.layout.item_url_scheme;
            case 9:
                return R.layout.item_url_scheme_list;
            case 10:
                return R.layout.item_stage_edit;
            default:
                return R.layout.item_select_string;
        }
    }

    /**
     * 按 viewType 绑定当前项的数据。
     */
    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        // Each branch casts the item to the class its viewType expects; an item of another class
        // throws ClassCastException.
        switch (viewType) {
            case 0:
            case 1: {
                String s = (String) item;
                switch (viewType) {
                    case 0://select
                        helper.setText(R.id.tv_text, s);
                        break;
                    case 1://list
                        helper.setText(R.id.tv_text, s);
                        break;
                }
                break;
            }
            case 2: {
                LocationInfo nutrient = (LocationInfo) item;
                helper.setText(R.id.tv_nutrient_name, nutrient.name);
                helper.setText(R.id.tv_nutrient_value, nutrient.address);
                RoundedCornerFrameLayout layoutRoot = helper.getView(R.id.layout_root);
                // The checks run in order, so a non-positive latitude gives gray even when
                // selected. Example: latitude 3, longitude 5, not selected gives yellow; latitude
                // 6, longitude 5 gives green.
                if (nutrient.latitude <= 0) {
                    layoutRoot.setBackgroundColor(getContext().getColor(R.color.color_gray));
                } else if (nutrient.selected) {
                    layoutRoot.setBackgroundColor(getContext().getColor(R.color.color_red));
                } else if (nutrient.longitude > 0 && nutrient.latitude < nutrient.longitude) {
                    layoutRoot.setBackgroundColor(getContext().getColor(R.color.color_yellow));
                } else {
                    layoutRoot.setBackgroundColor(getContext().getColor(R.color.color_green));
                }
                break;
            }
            case 3: {
                PriceStats nutrient = (PriceStats) item;
                helper.setText(R.id.tv_nutrient_name, nutrient.title);

                // The divisor is the largest of the three values, or 1 when none is positive,
                // which avoids dividing by zero. Example: min 20, max 50, average 40 gives bars of
                // 0.4, 1.0 and 0.8; all zero gives three bars at 0.
                double maxValue = Math.max(nutrient.minValue, nutrient.maxValue);
                maxValue = Math.max(maxValue, nutrient.average);
                maxValue = maxValue > 0 ? maxValue : 1f;

                FoodBarView foodBarExpected = helper.getView(R.id.food_bar_expected);
                FoodBarView foodBarCurrent = helper.getView(R.id.food_bar_current);
                FoodBarView foodBarTarget = helper.getView(R.id.food_bar_target);

                // Each bar gets its own color resource; see bindFoodBar.
                bindFoodBar(foodBarExpected, (float) (nutrient.minValue / maxValue), R.color.color_blue);
                bindFoodBar(foodBarCurrent, (float) (nutrient.maxValue / maxValue), R.color.color_green);
                bindFoodBar(foodBarTarget, (float) (nutrient.average / maxValue), R.color.color_yellow);
                break;
            }
            case 4: {
                ValueListHolder params = (ValueListHolder) item;
                helper.setText(R.id.tv_name, params.name);
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                List<TextCountBean> beans = new ArrayList<>();
                for (int i = 0; i < params.items.size(); i++) {
                    if ((Integer) params.items.get(i) > 0) {
                        String text = TodoBean.statusToString(i);
                        Integer count = (Integer) params.items.get(i);
                        TextCountBean textCountBean = new TextCountBean();
                        textCountBean.text = text;
                        textCountBean.count = count;
                        beans.add(textCountBean);
                    }
                }
                // A new layout manager and child adapter are built on every bind, so the chips
                // always match the current item.
                FlexboxLayoutManager flexManager = new FlexboxLayoutManager(getContext());
                UiHelper.applyFlexSettings(flexManager, 0, 1, 0);
                recyclerView.setLayoutManager(flexManager);
                BaseQuickAdapter childAdapter = new DisplayItemAdapter(5);
                childAdapter.setList(beans);
                recyclerView.setAdapter(childAdapter);
                break;
            }
            case 5: {
                TextCountBean countBean = (TextCountBean) item;
                helper.setText(R.id.tv_name, countBean.text).setText(R.id.tv_count, String.valueOf(countBean.count));
                break;
            }
            case 6: {
                TodoDayBean bean = (TodoDayBean) item;
                // Line items show only the divider; all other items show only the content block.
                if (bean.isLine()) {
                    helper.setGone(R.id.view_line, false).setGone(R.id.ll_content, true);
                } else {
                    helper.setGone(R.id.view_line, true).setGone(R.id.ll_content, false);
                    helper.setText(R.id.tv_title, bean.getName()).setTextColorRes(R.id.tv_title, bean.getPriority() != 0 ? R.color.color_title_4 : R.color.color_title_2);
                    // Status 0 strikes the title through. The else branch clears the strike
                    // through StringUtils, which is needed because holders are reused and could
                    // keep an earlier strike.
                    if (bean.getStatus() == 0) {
                        ((TextView) helper.getView(R.id.tv_title)).getPaint().setStrikeThruText(true);
                    } else {
                        ((TextView) StringUtils.setStrikeThru((TextView) helper.getView(R.id.tv_title), false, helper, R.id.tv_title)).invalidate();
                    }
                    // Only status 1 gets the selected icon; 0 and every other status get the
                    // unselected one.
                    com.bumptech.glide.Glide.with(getContext()).load(bean.getStatus() == 1 ? R.mipmap.icon_select_yes_2 : R.mipmap.icon_select_no).into((ImageView) helper.getView(R.id.iv_status));
                }
                break;
            }
            case 7: {
                TodoDayTempBean bean = (TodoDayTempBean) item;
                helper.setText(R.id.tv_name, bean.getName());
                // Each digit 1–7 in the value maps to a weekday character and any other character
                // is dropped. Example: "135" shows "一三五", while "08" shows nothing.
                char[] weekDays = new char[]{'一', '二', '三', '四', '五', '六', '日'};
                if (bean.getType() == 0) {
                    helper.setText(R.id.tv_type, "周");
                    StringBuilder sb = new StringBuilder();
                    for (char c : bean.getValue().toCharArray()) {
                        int number = Character.getNumericValue(c); // 将字符转换为数字
                        if (number >= 1 && number <= 7) {
                            sb.append(weekDays[number - 1]);
                        }
                    }
                    helper.setText(R.id.tv_value, sb.toString());
                } else if (bean.getType() == 1) {
                    // Type 1 shows the value text unchanged.
                    helper.setText(R.id.tv_type, "月").setText(R.id.tv_value, bean.getValue());
                } else {
                    // Any other type shows "未知" with an empty value, which also clears text left
                    // by a reused holder.
                    helper.setText(R.id.tv_type, "未知").setText(R.id.tv_value, "");
                }
                break;
            }
            case 8: {
                UrlSchemeBean bean = (UrlSchemeBean) item;
                helper.setText(R.id.tv_name, bean.getName());
                break;
            }
            case 9: {
                SelectionState bean = (SelectionState) item;
                // Checked entries turn blue, unchecked entries use color_title_2.
                helper.setText(R.id.tv_name, bean.title).setTextColorRes(R.id.tv_name, bean.checked ? R.color.color_blue : R.color.color_title_2);
                break;
            }
            default: {
                WorkStageBean bean = (WorkStageBean) item;
                helper.setText(R.id.tv_text, bean.getName());
                break;
            }
        }
    }

    /**
     * The background is made transparent so that only the progress part, in the resolved color,
     * shows its share of the bar.
     */
    public final void bindFoodBar(FoodBarView foodBar, float progress, int colorRes) {
        foodBar.setBackgroundColor(Color.TRANSPARENT);
        foodBar.setProgressColor(getContext().getColor(colorRes));
        foodBar.setProgress(progress);
    }
}
