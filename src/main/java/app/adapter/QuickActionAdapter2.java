package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import com.chad.library.adapter.base.module.DraggableModule;
import app.net.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ImportTask;
import com.quasavik.mylibrary.bean.QuickActionBean;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class QuickActionAdapter2 extends BaseQuickAdapter<QuickActionBean, BaseViewHolder> implements DraggableModule {

    public QuickActionAdapter2() {
        super(R.layout.item_quick_action_list, null);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, QuickActionBean quickActionBean) {
        QuickActionBean action = quickActionBean;
        baseViewHolder.setText(R.id.tv_name, action.getName());
        ImageView imageView = baseViewHolder.getView(R.id.iv_cover);
        int placeholderResId = R.mipmap.bg_default_avatar;
        if (TextUtils.isEmpty(action.getIconName())) {
            String link = action.getActionLink();
            if (link == null) {
                link = "";
            }
            if (link.startsWith("mylibrary://bill")) {
                placeholderResId = R.drawable.icon_pay;
            } else if (link.startsWith("mylibrary://calendar")) {
                placeholderResId = R.drawable.icon_calendar;
            } else if (link.startsWith("mylibrary://common_phrases")) {
                placeholderResId = R.drawable.icon_markdown_block_quote;
            } else if (link.startsWith("mylibrary://link")) {
                placeholderResId = R.drawable.icon_link;
            } else if (link.startsWith("mylibrary://app")) {
                placeholderResId = R.drawable.icon_app;
            } else if (link.startsWith("mylibrary://quick_combo")) {
                placeholderResId = R.drawable.icon_list;
            } else if (link.startsWith("mylibrary://card_note")) {
                placeholderResId = R.drawable.icon_card_note;
            } else if (link.startsWith("mylibrary://water_add")) {
                placeholderResId = R.drawable.icon_water;
            } else if (link.startsWith("mylibrary://notification")) {
                placeholderResId = R.drawable.icon_notification;
            } else if (link.startsWith("mylibrary://goods_use")) {
                placeholderResId = R.drawable.icon_goods;
            } else if (!link.startsWith("mylibrary://blogger")) {
                // blogger links keep the default avatar
                placeholderResId = R.drawable.icon_add;
            }
            // Cancels any Glide load still bound to this recycled ImageView, so an earlier request
            // cannot later replace the drawable set next.
            Glide.with(this.getContext()).clear(imageView);
            imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), placeholderResId));
        } else if (action.getIconName().startsWith("android://")) {
            // Loaded images are centre-cropped and given 5 dp rounded corners.
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(this.getContext(), 5.0f)));
            Context context = this.getContext();
            File file = AppDataUtils.getFileInFilesDir(this.getContext(), action.getIconName().substring(10));
            Glide.with(context).load(file.getAbsolutePath()).apply(requestOptions).into(imageView);
        } else {
            String actionLink = action.getActionLink();
            // Goods-use actions fall back to the goods icon both while loading and on failure; all
            // other actions fall back to the default avatar.
            int placeholderResId2 = actionLink != null && actionLink.startsWith("mylibrary://goods_use") ? R.drawable.icon_goods : R.mipmap.bg_default_avatar;
            RequestOptions requestOptions2 = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(this.getContext(), 5.0f)));
            Context context2 = this.getContext();
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context2).load(action.getIconName()).apply(requestOptions2).placeholder(placeholderResId2);
            ((RequestBuilder) requestBuilder.error(placeholderResId2)).into(imageView);
        }
        // throttleFirst passes the first NFC tap and drops further taps within 300 ms, so a quick
        // double tap reaches ImportTask once.
        HabitUtils.clicks(baseViewHolder.getView(R.id.iv_nfc)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ImportTask(baseViewHolder, action, 29));
    }
}
