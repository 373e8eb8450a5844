/*
 * Binds recipe ingredient rows, casting each item to CookBookBean.FoodIngredientBean. Each row
 * shows the ingredient name and a scaled amount with its unit. When showGoods is set, the row also
 * shows the matching goods stock or a prompt to buy. The scale field is read in convert, so after
 * changing it the rows must be rebound before the new amounts appear.
 */
package app.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;

import java.text.DecimalFormat;

import app.store.StringUtils;

/** 菜谱食材列表 Adapter */
public final class FoodIngredientAdapter
        extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Portion multiplier applied to every amount at bind time; the default of 1 leaves amounts
     * unchanged.
     */
    public float scale = 1;
    public final boolean showGoods;

    public FoodIngredientAdapter(boolean showGoods) {
        super(R.layout.item_cook_book_food_ingredients, null);
        this.showGoods = showGoods;
    }

    @Override
    public final void convert(@NonNull BaseViewHolder holder, Object item) {
        CookBookBean.FoodIngredientBean bean = (CookBookBean.FoodIngredientBean) item;
        // 名称
        holder.setText(R.id.tv_text, bean.getName());

        // 单位/数量
        if (bean.getUnitValue() <= 0) {
            // A zero or negative amount hides the unit view entirely instead of showing "0".
            holder.setGone(R.id.tv_unit, true);
        } else {
            holder.setGone(R.id.tv_unit, false);
            // The pattern #.## rounds to at most two decimals and drops trailing zeros. For
            // example, unitValue 1.5 with scale 2 gives "3", and 0.333 gives "0.33".
            DecimalFormat df = new DecimalFormat("#.##");
            String amount = df.format(bean.getUnitValue() * scale);
            String str = new StringBuilder().append(amount).append(" ").append(bean.getUnitName()).toString();
            SpannableString spannable = new SpannableString(str);
            if (!bean.getUnitName().isEmpty()) {
                // The gray span runs from the end of the amount to the end of the string, covering
                // the space and the unit name. For "3 g", start is 1 and end is 3.
                int start = amount.length();
                int end = str.length();
                int grayColor = getContext().getColor(R.color.color_title_4);
                spannable.setSpan(new ForegroundColorSpan(grayColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView tvUnit = holder.getView(R.id.tv_unit);
            tvUnit.setText(spannable);
        }

        if (showGoods) {
            holder.setGone(R.id.ll_goods, false);
            // 货物状态展示
            if (bean.getGoodsBean() == null) {
                holder.setImageResource(R.id.iv_select, R.drawable.icon_buy)
                        .setText(R.id.tv_goods_count, "去购买")
                        .setTextColorRes(R.id.tv_goods_count, R.color.color_title_3);
            } else {
                holder.setGone(R.id.ll_goods, false)
                        .setImageResource(R.id.iv_select, R.drawable.icon_select_yes_3)
                        .setTextColorRes(R.id.tv_goods_count, R.color.color_title_2);
                DecimalFormat df = new DecimalFormat("#.##");
                String goodsCount = df.format(bean.getGoodsBean().getCount());
                // If the goods name equals the ingredient name, only "已有" plus the count is shown;
                // otherwise the goods name comes first, followed by a space.
                holder.setText(R.id.tv_goods_count,
                        bean.getGoodsBean().getName().equals(bean.getName()) ? StringUtils.concat("已有", goodsCount) :
                                bean.getGoodsBean().getName() + " 已有" + goodsCount);
            }
        } else {
            holder.setGone(R.id.ll_goods, true);
        }
    }
}
