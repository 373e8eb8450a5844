/*
 * Binds one row per user: the avatar, the name and seven cells tinted by how much of each cell's
 * count was done, then makes the whole row clickable. Cell i takes its color from
 * UserWeekStats.totalCounts[i] and doneCounts[i], so both arrays need at least seven entries.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.List;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.net.AppUtils;

public final class WeekAvatarAdapter extends BaseQuickAdapter<UserWeekStats, BaseViewHolder> {

    public WeekAvatarAdapter(int layoutResId, List<UserWeekStats> data) {
        super(layoutResId, data);
    }

    /**
     * Cell view ids in index order; weekCellIds[i] pairs with totalCounts[i] and doneCounts[i].
     */
    public static final int[] weekCellIds = {
            R.id.rcf_week_1, R.id.rcf_week_2, R.id.rcf_week_3, R.id.rcf_week_4,
            R.id.rcf_week_5, R.id.rcf_week_6, R.id.rcf_week_7
    };

    public PopActionListener4 popup;

    @Override
    public final void convert(BaseViewHolder helper, UserWeekStats item) {
        // 用户信息
        helper.setText(R.id.tv_user_name, item.userName);
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        if (!TextUtils.isEmpty(item.avatar)) {
            String path = item.avatar.startsWith("android://")
                    ? AppDataUtils.getFileInFilesDir(getContext(), item.avatar.substring(10)).getAbsolutePath()
                    : item.avatar;
            RequestOptions options =
                    new RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 18.0F)));
            Context context = getContext();
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(path)
                    .placeholder(R.mipmap.bg_default_avatar)).error(R.mipmap.bg_default_avatar))
                    .apply(options).into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.mipmap.bg_default_avatar);
        }

        // 主色和透明约束色
        int base = helper.itemView.getContext().getColor(R.color.color_blue);
        int emptyColor = helper.itemView.getContext().getColor(R.color.color_bg_2);
        // Only the RGB part of the base color is kept, so that a computed alpha can replace its
        // own.
        int baseRgb = 0xFFFFFF & base;
        float faintAlpha = 0.5f;

        for (int i = 0; i < 7; i++) {
            RoundedCornerFrameLayout roundedCornerFrameLayout =
                    helper.getView(weekCellIds[i]);

            UserWeekStats week =
                    item;

            int total = week.totalCounts[i];
            int completed = week.doneCounts[i];
            // A cell with nothing done, or nothing counted, gets the empty color; a fully done
            // cell gets the full base color.
            if (total > 0 && completed > 0) {
                if (completed >= total) {
                    roundedCornerFrameLayout.setBackgroundColor(base);
                } else {
                    // Partial cells range from half to full opacity. With a total of 5, 1 done
                    // gives alpha 0.5 (a = 127), and 3 done gives (3 − 1) / (5 − 1) = 0.5, so
                    // alpha is 0.75 (a = 191). The total is at least 2 on this path, so total − 1
                    // is never zero.
                    float overlap = (float) (completed - 1) / (total - 1);
                    float alpha = faintAlpha + (1f - faintAlpha) * overlap;
                    int a = (int) (alpha * 255);
                    int blended = (a << 24) | baseRgb;
                    roundedCornerFrameLayout.setBackgroundColor(blended);
                }
            } else {
                roundedCornerFrameLayout.setBackgroundColor(emptyColor);
            }
        }

        // 点击事件
        helper.itemView.setOnClickListener(new com.quasavik.mylibrary.activity.DispatchingClickListener(this, item, 21));
    }
}
