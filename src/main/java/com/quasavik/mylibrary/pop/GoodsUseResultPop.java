/*
 * Bottom sheet that reports the outcome of using a goods item. It keeps the GoodsBean and
 * GoodsCountBean passed in, and onCreate, which runs once the layout from getImplLayoutId is
 * inflated, fills in the name, count, expiration date and cover image. It then wires the confirm
 * row to dismiss the sheet, and nothing is read back from the views.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

import androidx.core.content.ContextCompat;
import app.data2.AppDataUtils;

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
        // Whole counts drop their decimal part: 3.0 is shown as "3", while 2.5 stays "2.5".
        String countStr = (count % 1 == 0) ? String.valueOf((int) count) : String.valueOf(count);
        TextView tvCount = findViewById(R.id.tv_count);
        tvCount.setText(countStr);
        String time = goodsCount.getExpirationTime();
        // A null or empty expiration string shows the fixed fallback text instead of a formatted
        // date.
        if(!TextUtils.isEmpty(time)){
            TextView tvExpiration = findViewById(R.id.tv_expiration);
            tvExpiration.setText(AppUtils.formatCompactDate(time));
        }else{
            TextView tvExpiration = findViewById(R.id.tv_expiration);
            tvExpiration.setText("无");
        }
        ImageView ivCover = findViewById(R.id.iv_cover);
        // The image is cropped to fill the view, then its corners are rounded by 5 dp converted to
        // pixels for the current display.
        RequestOptions requestOptions = new RequestOptions().transform(
                new CenterCrop(),
                new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5.0F)));
        // The cover value is a file name resolved inside the app's files directory. The default
        // goods icon appears while loading, when loading fails, and when no cover is set.
        if(!TextUtils.isEmpty(goods.getCover())){
            RequestBuilder request = Glide.with(getContext())
                    .load(AppDataUtils.getFileInFilesDir(getContext(), goods.getCover()).getAbsolutePath())
                    .apply(requestOptions);
            ((RequestBuilder) ((RequestBuilder) request.placeholder(ContextCompat.getDrawable(getContext(), R.drawable.icon_goods)))
                    .error(ContextCompat.getDrawable(getContext(), R.drawable.icon_goods)))
                    .into(ivCover);
        }else{
            ivCover.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_goods));
        }
        View llGot = findViewById(R.id.ll_got_it);
        llGot.setOnClickListener(view -> dismiss());
    }
}
