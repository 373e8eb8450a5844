package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.load.resource.bitmap.h_2;
import com.bumptech.glide.load.resource.bitmap.x_2;
import com.bumptech.glide.request.a_2;
import com.bumptech.glide.request.e_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

import compat.DrawableUtils;
import display.DisplayUtils;
import app.data2.AppDataUtils;

/**
 * Bottom sheet showing one goods item's name, count, expiration date and cover. The "got it" row
 * closes it.
 */
public class GoodsUseResultPop extends BottomPopupView {
    public final GoodsBean goods;
    public final GoodsCountBean goodsCount;

    public GoodsUseResultPop(MainActivity activity, GoodsBean goods, GoodsCountBean goodsCount) {
        super(activity);
        this.goods = goods;
        this.goodsCount = goodsCount;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_goods_use_result;
    }

    @Override
    public final void onCreate() {
        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(goods.getName());
        double count = goodsCount.getCount();
        // Whole counts drop the decimal part, so 3.0 shows as "3" and 2.5 stays "2.5".
        String countStr = (count % 1 == 0) ? String.valueOf((int) count) : String.valueOf(count);
        TextView tvCount = findViewById(R.id.tv_count);
        tvCount.setText(countStr);
        String time = goodsCount.getExpirationTime();
        // A null or empty expiration time shows the "无" placeholder instead of a formatted date.
        if(!TextUtils.isEmpty(time)){
            TextView tvExpiration = findViewById(R.id.tv_expiration);
            tvExpiration.setText(AppUtils.formatCompactDate(time));
        }else{
            TextView tvExpiration = findViewById(R.id.tv_expiration);
            tvExpiration.setText("无");
        }
        ImageView ivCover = findViewById(R.id.iv_cover);
        // The 5dp value is converted to pixels for the current screen density before it is passed
        // on.
        e_2 requestOptions = (e_2) new e_2().w(
                new h_2(),
                new x_2(DisplayUtils.dpToPx(getContext(), 5.0F)));
        // Cover paths are stored relative to the app's files directory. The default goods icon is
        // passed to both m and h, and is set directly when no cover path is stored.
        if(!TextUtils.isEmpty(goods.getCover())){
            a_2 request = b_2.f(getContext())
                    .q(AppDataUtils.getFileInFilesDir(getContext(), goods.getCover()).getAbsolutePath())
                    .z(requestOptions);
            ((k_2) ((k_2) request.m(DrawableUtils.getDrawable(getContext(), R.drawable.icon_goods)))
                    .h(DrawableUtils.getDrawable(getContext(), R.drawable.icon_goods)))
                    .C(ivCover);
        }else{
            ivCover.setImageDrawable(DrawableUtils.getDrawable(getContext(), R.drawable.icon_goods));
        }
        View llGot = findViewById(R.id.ll_got_it);
        llGot.setOnClickListener(view -> dismiss());
    }
}
