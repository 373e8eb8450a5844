/*
 * One adapter class serves four list kinds chosen by type: 0 binds app usage rows, 1 goods rows, 2
 * message text rows and 3 scene-category text rows, the last two sharing a draggable text layout.
 * showExtra toggles the optional detail of each kind: usage time, goods price or the delete icon.
 * The constructor picks the layout and convert picks the binding from the same type, so the two
 * must agree.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.MessageFragmentBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import com.chad.library.adapter.base.module.DraggableModule;
import app.data2.AppDataUtils;
import app.net.AppUtils;

public final class MultiTypeAdapter3 extends BaseQuickAdapter implements DraggableModule {
   /**
    * Any value other than 0, 1 or 2 is bound as a scene category, while only 3 also gets the text
    * layout.
    */
   public final int type;
   public final boolean showExtra;

   @Override
   public final void convert(BaseViewHolder holder, Object item) {
      switch (this.type) {
         case 0: {
            AppUsageBean bean = (AppUsageBean) item;
            // usage is in milliseconds, shown in minutes
            holder.setText(R.id.tv_text, bean.name).setText(R.id.tv_time, new StringBuilder().append(bean.duration / 1000L / 60L).append(" \u5206").toString());
            // Usage is truncated to whole minutes, so 150000 ms shows 2; without showExtra the
            // time text is cleared.
            if (this.showExtra) {
               holder.setText(R.id.tv_time, new StringBuilder().append(bean.duration / 1000L / 60L).append(" \u5206").toString());
            } else {
               holder.setText(R.id.tv_time, "");
            }

            Drawable drawable = bean.drawable;
            if (drawable == null) {
               ((ImageView) holder.findView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
            } else {
               ((ImageView) holder.findView(R.id.iv_cover)).setImageDrawable(drawable);
            }

            RoundedCornerFrameLayout roundedCornerConstraintLayout = (RoundedCornerFrameLayout) holder.findView(R.id.rcf_type);
            // Types 0 to 3 pick a background color; any other value leaves the color a recycled
            // row already had.
            switch (bean.type) {
               case 0:
                  roundedCornerConstraintLayout.setBackgroundColor(this.getContext().getColor(R.color.color_bg_2));
                  return;
               case 1:
                  roundedCornerConstraintLayout.setBackgroundColor(this.getContext().getColor(R.color.color_green));
                  return;
               case 2:
                  roundedCornerConstraintLayout.setBackgroundColor(this.getContext().getColor(R.color.color_yellow));
                  return;
               case 3:
                  roundedCornerConstraintLayout.setBackgroundColor(this.getContext().getColor(R.color.color_red));
                  return;
               default:
                  return;
            }
         }
         case 1: {
            // A count of 3.0 shows as 3 and 2.5 as 2.5; the price appears only with showExtra and
            // a price above zero.
            GoodsBean goods = (GoodsBean) item;
            // whole counts are shown without decimals
            holder.setText(R.id.tv_text, goods.getName())
                  .setText(R.id.tv_count, goods.getCount() % 1.0 == 0.0 ? String.valueOf((int) goods.getCount()) : String.valueOf(goods.getCount()))
                  .setText(R.id.tv_price, this.showExtra && goods.getPrice() > 0.0 ? "\u00a5 " + goods.getPrice() : "");
            // An empty cover name shows the placeholder; otherwise Glide loads the path
            // AppDataUtils.getFileInFilesDir gives for it, center-cropped with 8 dp rounded
            // corners.
            if (TextUtils.isEmpty(goods.getCover())) {
               ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
            } else {
               RequestOptions options = new RequestOptions()
                     .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(this.getContext(), 8.0F)));
               Context context = this.getContext();
               com.bumptech.glide.Glide.with(context)
                     .load(AppDataUtils.getFileInFilesDir(this.getContext(), goods.getCover()).getAbsolutePath()).apply(options)
                     .into((ImageView) holder.getView(R.id.iv_cover));
            }

            return;
         }
         case 2: {
            MessageFragmentBean message = (MessageFragmentBean) item;
            // The delete icon shows only when showExtra is true.
            holder.setText(R.id.tv_text, message.getMessage()).setGone(R.id.iv_delete, !this.showExtra);
            return;
         }
         default: {
            AppSceneCategoryBean launcher = (AppSceneCategoryBean) item;
            holder.setText(R.id.tv_text, launcher.getName()).setGone(R.id.iv_delete, !this.showExtra);
            return;
         }
      }
   }

   /**
    * type 1 uses item_goods_sort, 2 or 3 item_text_draggable, and every other value
    * item_app_usage; no initial data is passed.
    */
   public MultiTypeAdapter3(int type, boolean showExtra) {
      super(type == 1 ? R.layout.item_goods_sort
            : (type == 2 || type == 3 ? R.layout.item_text_draggable : R.layout.item_app_usage), null);
      this.type = type;
      this.showExtra = showExtra;
   }

   public MultiTypeAdapter3() {
      // Defaults to the app usage kind with its time shown.
      this(0, true);
   }
}
