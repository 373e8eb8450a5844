/*
 * Binds item-ownership records. For each GoodsRecordBean it derives days in use, cost per use,
 * cost per day, uses per day and recovery rate from the goods price, sold price, usage count and
 * start and end dates. The row shows name, status, recovery rate, sold price and cover. The
 * per-use and per-day figures go only to an InactiveDetailClickListener on the info row. Cover
 * names are resolved under the app files directory and loaded through Glide.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsRecordBean;
import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.net.AppUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 物品记录列表适配器
 * 数据模型：{@link GoodsRecordBean}
 */
public final class GoodsAdapter extends BaseQuickAdapter<GoodsRecordBean, BaseViewHolder> {

    /**
     * Groups thousands and keeps up to two decimals, e.g. 1234.5 becomes 1,234.5.
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("#,##0.##");
    /**
     * Percent format multiplies by 100, so 0.456 is shown as 45.6%.
     */
    public static final DecimalFormat percentFormat = new DecimalFormat("0.0%");
    /**
     * Both dates must match this pattern; a string that fails to parse leaves the days in use
     * null.
     */
    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public GoodsAdapter(int layoutResId, @Nullable List<GoodsRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsRecordBean record) {
        GoodsBean item = record.goods;
        String rawBuyDate = record.startDate != null ? record.startDate : "";
        String rawDeathDate = record.endDate != null ? record.endDate : "";

        // 使用天数：首尾两天都计入，至少 1 天
        Integer localUsedDays = null;
        if (!TextUtils.isEmpty(rawBuyDate) && !TextUtils.isEmpty(rawDeathDate)) {
            try {
                Date start = dateTimeFormat.parse(rawBuyDate);
                Date end = dateTimeFormat.parse(rawDeathDate);
                // An end before the start leaves the days null rather than negative.
                if (start != null && end != null && !end.before(start)) {
                    // The division truncates and then adds one, so both ends count: start and end
                    // at the same moment give 1 day, and 36 hours apart give 2 days.
                    int diffDays = (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000)) + 1;
                    localUsedDays = Math.max(1, diffDays);
                }
            } catch (ParseException ignore) {
            }
        }
        Integer localUsageCount = record.count;

        // 可用价格 = 物品原价 - 已回收金额（卖出价）
        double itemPrice = item.getPrice();
        double recoveredAmount = record.soldPrice != null ? record.soldPrice : 0;
        // With no sold price nothing is recovered and the full price is available; e.g. price 100
        // and sold 40 leave 60, which over 20 uses is 3 per use. A sold price at or above the
        // price suppresses both per-use and per-day prices.
        double availablePrice = itemPrice - recoveredAmount;

        // 计算单次使用价格、每日使用价格、每日使用次数、回本率
        Double localSingleUsePrice = (localUsageCount != null && localUsageCount > 0 && availablePrice > 0)
                ? availablePrice / localUsageCount : null;
        Double localDailyUsePrice = (localUsedDays != null && localUsedDays > 0 && availablePrice > 0)
                ? availablePrice / localUsedDays : null;
        Double localDailyUsageCount = (localUsedDays != null && localUsedDays > 0 && localUsageCount != null && localUsageCount > 0)
                ? (double) localUsageCount / localUsedDays : null;
        // Needs both a sold price and a positive price; e.g. 40 sold of 100 gives 0.4, shown as
        // 40.0%.
        Double localRecoveryRate = (item.getPrice() > 0 && record.soldPrice != null)
                ? record.soldPrice / item.getPrice() : null;

        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_status, item.getStatusText());

        TextView tvStatus = helper.getView(R.id.tv_status);
        String statusName = item.getStatus();
        int statusBg;
        // Any other status, including null, gets the neutral bg2 background.
        if ("sold".equals(statusName)) {
            statusBg = R.drawable.bg_yellow_color_corner_30;
        } else if ("given".equals(statusName)) {
            statusBg = R.drawable.bg_green_color_corner_30;
        } else if ("lost".equals(statusName)) {
            statusBg = R.drawable.bg_red_color_corner_30;
        } else {
            statusBg = R.drawable.bg_bg2_color_corner_30;
        }
        tvStatus.setBackgroundResource(statusBg);
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_2));

        // 回本率
        TextView tvRecoveryRate = helper.getView(R.id.tv_recovery_rate);
        if (localRecoveryRate != null) {
            tvRecoveryRate.setText("回本率 " + percentFormat.format(localRecoveryRate));
        } else {
            // Cleared explicitly so a recycled row doesn't keep the previous record's text.
            tvRecoveryRate.setText("");
        }

        // 卖出价格
        TextView tvPrice = helper.getView(R.id.tv_price);
        if (record.soldPrice != null) {
            tvPrice.setText(formatPrice(record.soldPrice));
        } else {
            tvPrice.setText("");
        }

        // A new listener is made on each bind with this record's values; any of them may be null
        // when its inputs were missing or not positive.
        helper.getView(R.id.ll_info_row).setOnClickListener(new InactiveDetailClickListener(GoodsAdapter.this,
                localSingleUsePrice, localDailyUsePrice, localUsageCount, localDailyUsageCount, localUsedDays));

        // 封面图
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (TextUtils.isEmpty(item.getCover())) {
            // Clearing first cancels a pending load for this recycled view so it can't replace the
            // placeholder.
            Glide.with(getContext()).clear(ivCover);
            ivCover.setImageResource(R.mipmap.icon_no_cover);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 16.0F)));
            Glide.with(getContext())
                    .load(AppDataUtils.getFileInFilesDir(getContext(), item.getCover()).getAbsolutePath())
                    .apply(requestOptions)
                    .into(ivCover);
        }
    }

    /**
     * Prefixes the ¥ sign to the grouped price, e.g. 1234.5 gives ¥1,234.5.
     */
    public static String formatPrice(double price) {
        return "¥" + priceFormat.format(price);
    }
}
