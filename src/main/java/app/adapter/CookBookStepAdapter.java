/*
 * Binds cooking step rows. Each row shows the step text, hides the end view when the step reports
 * isEnd, and shows the step's duration using the largest unit that fits, with an empty label for
 * zero.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;

import app.store.StringUtils;

/**
 * 做法步骤 Adapter。
 */
public final class CookBookStepAdapter extends BaseQuickAdapter<CookBookBean.StepBean, BaseViewHolder> {

    public CookBookStepAdapter() {
        super(R.layout.item_cook_book_step, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CookBookBean.StepBean item) {
        helper.setText(R.id.tv_text, item.getContent())
                .setGone(R.id.view_end, item.isEnd())
                .setText(R.id.tv_second, formatSecond(item.getSecond()));
    }

    /**
     * 格式化秒数，根据时长选择合适的单位（小时/分/秒）。
     *
     * <p>秒数为 0 时返回空字符串。</p>
     */
    private static @NonNull String formatSecond(int second) {
        if (second == 0) return "";
        if (second == 0) return "0秒";
        // From one hour up, minutes are written whenever any remainder exists, so seconds never
        // follow hours directly: 3605 gives "1小时0分5秒", while 3600 gives only the hour part.
        if (second >= 3600) {
            int hours = second / 3600;
            int minutes = (second % 3600) / 60;
            int seconds = second % 60;
            StringBuilder builder = StringUtils.numberWithUnit(hours, "小时");
            if (minutes > 0 || seconds > 0) builder.append(minutes).append("分");
            if (seconds > 0) builder.append(seconds).append("秒");
            return builder.toString();
        }
        if (second >= 60) {
            int minutes = second / 60;
            int seconds = second % 60;
            // 125 gives "2分5秒"; 120 gives "2分".
            return seconds > 0 ? String.format("%d分%d秒", minutes, seconds) : String.format("%d分", minutes);
        }
        return String.format("%d秒", second);
    }
}
