package adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTextBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.SnacksEatBean;

/**
 * Rows by kind, typed FoodTextBean as FitnessActivity reads them: 3 goods (GoodsBean rows) (name, count, and the
 * price when showPrice; the count buttons and the pk mark are child views), 13 the day's meals (a
 * food with its grams and carbohydrate / protein / fat, or a snack with its calories, after its
 * time), 28 the hot pot's dishes in the pot (the dish as object, the time it is done as time;
 * iv_del takes it out).
 */
public final class GoodsAdapter extends BaseQuickAdapter<FoodTextBean, BaseViewHolder> {
    public final int kind;
    public final boolean showPrice;

    public GoodsAdapter(int kind) {
        this(kind, false);
    }

    public GoodsAdapter(int kind, boolean showPrice) {
        super(kind == 3 ? R.layout.item_goods : kind == 13 ? R.layout.item_food_text : R.layout.item_hot_pot_eat, null);
        this.kind = kind;
        this.showPrice = showPrice;
    }

    /** Goods rows (kind 3) hold GoodsBean, not FoodTextBean, so they are bound here rather than through convert. */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (kind != 3 || isFixedViewType(holder.getItemViewType())) {
            super.onBindViewHolder(holder, position);
            return;
        }
        GoodsBean goods = (GoodsBean) ((java.util.List<?>) getData()).get(position - getHeaderLayoutCount());
        double count = goods.getCount();
        holder.setText(R.id.tv_text, goods.getName())
                .setText(R.id.tv_count, count % 1 == 0 ? String.valueOf((long) count) : String.valueOf(count))
                .setText(R.id.tv_price, "¥" + goods.getPrice());
        holder.getView(R.id.tv_price).setVisibility(showPrice ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder holder, FoodTextBean item) {
        switch (kind) {
            case 13: {
                FoodTextBean row = item;
                String time = row.getTime() == null ? "" : row.getTime();
                // create_time reads yyyy-MM-dd HH:mm:ss: the row shows the HH:mm.
                if (time.length() >= 16) time = time.substring(11, 16);
                if (row.getObject() instanceof FoodEatBean) {
                    FoodEatBean food = (FoodEatBean) row.getObject();
                    holder.setText(R.id.tv_name, time + "  " + food.getName() + "（" + food.getGrams() + "g）")
                            .setText(R.id.tv_value, food.getCarbonWater() + " / " + food.getProtein() + " / " + food.getFat());
                } else if (row.getObject() instanceof SnacksEatBean) {
                    SnacksEatBean snack = (SnacksEatBean) row.getObject();
                    holder.setText(R.id.tv_name, time + "  " + snack.getName() + "（" + snack.getGrams() + "g）")
                            .setText(R.id.tv_value, snack.getCalories() + " kcal");
                } else {
                    holder.setText(R.id.tv_name, time).setText(R.id.tv_value, "");
                }
                return;
            }
            default: {
                FoodTextBean dish = item;
                holder.setText(R.id.tv_name, String.valueOf(dish.getObject()))
                        .setText(R.id.tv_value, dish.getTime());
            }
        }
    }
}
