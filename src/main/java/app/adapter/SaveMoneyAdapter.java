/*
 * Shows each saving goal's name, target and progress, all measured against one shared savedAmount
 * rather than a per-goal value.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import com.quasavik.mylibrary.widget.FoodBarView;

/**
 * 含蓄省钱 adapter
 */
public final class SaveMoneyAdapter extends BaseQuickAdapter<BillSaveMoneyBean, BaseViewHolder> {

    /**
     * Shared by every row; rows already bound keep their old figures until they are bound again.
     */
    public float savedAmount = 0;

    /**
     * 构造函数
     */
    public SaveMoneyAdapter() {
        super(R.layout.item_save_money, null);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder holder, BillSaveMoneyBean item) {
        // 计算进度百分比，确保转换为 int 类型
        int progress = (int) ((savedAmount / item.getTarget()) * 100.0);
        // The percentage is truncated to an integer and capped at 100; for example, 250 saved of a
        // 1000 target gives 25. It has no lower bound.
        if (progress > 100) {
            progress = 100;
        }

        // 设置文本信息
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_target, item.getTarget() + "")
                .setText(R.id.tv_progress, progress + "%"); // 显示百分比

        // 获取进度条控件
        FoodBarView progressView = holder.getView(R.id.food_bar);

        // 设置进度条的颜色
        progressView.setBackgroundColor(getContext().getColor(R.color.color_blue_70)); // 设置背景色
        // The bar receives the raw, uncapped ratio, not the capped percentage.
        progressView.setProgressColor(getContext().getColor(R.color.color_blue)); // 设置进度条颜色

        // 更新进度条进度
        progressView.setProgress((float) (savedAmount / item.getTarget())); // 使用浮动值更新进度条
    }
}
