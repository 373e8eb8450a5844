/*
 * Binds countdown-day rows, showing each item's next date with a colored day count, and for items
 * with more than one date an arrow that expands a per-date detail list. convert first clears
 * animation state left on a recycled row, then applies the expanded or collapsed layout, reading
 * expansion from expandedIds by item id. The arrow's click is delegated to
 * CloudUploadClickListener2, which receives this adapter, the item, the row's views and the parsed
 * entries.
 */
package app.adapter;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CloudUploadClickListener2;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.LabeledText;

import com.chad.library.adapter.base.module.DraggableModule;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CountdownDayAdapter extends BaseQuickAdapter implements DraggableModule {
   /**
    * Ids of items whose date details are expanded; convert only reads it, so whatever toggles
    * expansion must update it before the row is rebound.
    */
   public final HashSet expandedIds;
   /**
    * Captured once at construction, so an adapter kept across a year change still compares dates
    * against the old year.
    */
   public final String currentYear;

   public static void animateVisibility(View view, boolean visible) {
      // Cancelling first stops a running fade-out whose end action would set the view GONE after
      // it has been shown; a fade-in starts from the current alpha, and a fade-out sets GONE only
      // once the 250 ms fade finishes.
      view.animate().cancel();
      if (visible) {
         view.setVisibility(View.VISIBLE);
         view.animate().alpha(1.0F).setDuration(250L).start();
      } else {
         view.animate().alpha(0.0F).setDuration(250L).withEndAction(() -> view.setVisibility(View.GONE)).start();
      }
   }

   @Override
   public final void convert(BaseViewHolder holder, Object o) {
      CountdownDayBean item = (CountdownDayBean) o;
      String nextDate = AppDataUtils.findNextTravelDate(item.getDate());
      // An empty next date takes the fallback branch, which shows all formatted entries, hides the
      // year and leaves the day count blank.
      if (!nextDate.isEmpty()) {
         // The first four characters are read as the year and everything from index 5 on as the
         // date, so a value shaped like yyyy-MM-dd shows its year only outside the current year
         // and always shows MM-dd.
         String year = this.currentYear;
         // the year is only shown when the date is not in the current year
         holder.setText(R.id.tv_year, !nextDate.startsWith(year) ? nextDate.substring(0, 4) : "")
               .setGone(R.id.tv_year, nextDate.startsWith(year)).setText(R.id.tv_date, nextDate.substring(5));
         holder.setText(R.id.tv_day, this.formatDayCount(AppDataUtils.daysUntil(item.getDate())));
      } else {
         holder.setGone(R.id.tv_year, true).setText(R.id.tv_date, AppDataUtils.formatDateEntries(item.getDate()))
               .setText(R.id.tv_day, "");
      }

      holder.setText(R.id.tv_text, item.getName());
      ImageView arrowView = (ImageView) holder.itemView.findViewById(R.id.iv_arrow);
      if (arrowView != null) {
         LinearLayout detailsLayout = (LinearLayout) holder.itemView.findViewById(R.id.ll_dates);
         View dateView = holder.getView(R.id.ll_date);
         View dayView = holder.getView(R.id.tv_day);
         // Holders are recycled, so animations and alpha left from another item's expand or
         // collapse are cleared before binding.
         dateView.animate().cancel();
         dateView.setAlpha(1.0F);
         dayView.animate().cancel();
         dayView.setAlpha(1.0F);
         arrowView.animate().cancel();
         Object tag = detailsLayout.getTag();
         // A ValueAnimator stored in the details layout's tag is cancelled and removed so it
         // cannot keep changing this row after rebinding.
         if (tag instanceof ValueAnimator) {
            ((ValueAnimator) tag).cancel();
            detailsLayout.setTag(null);
         }

         // An interrupted animation may have left a fixed height.
         detailsLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
         ArrayList details = AppDataUtils.parseDateEntries(item.getDate());
         // Zero or one parsed entries leave nothing to expand, so the arrow and details are
         // hidden, the arrow's click is cleared and the summary shows with a 12 dp end margin.
         if (details.size() <= 1) {
            arrowView.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            arrowView.setOnClickListener(null);
            holder.setGone(R.id.tv_day, false);
            holder.setGone(R.id.ll_date, false);
            this.setDayMargin(holder, 12);
         } else {
            arrowView.setVisibility(View.VISIBLE);
            this.setDayMargin(holder, 0);
            // Expanded rows rotate the arrow 90 degrees, show the details and hide the summary
            // date and day count; collapsed rows do the reverse.
            boolean expanded = this.expandedIds.contains(item.getId());
            arrowView.setRotation(expanded ? 90.0F : 0.0F);
            detailsLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            holder.setGone(R.id.tv_day, expanded);
            holder.setGone(R.id.ll_date, expanded);
            if (expanded) {
               this.showDateDetails(detailsLayout, details);
            }

            arrowView.setOnClickListener(new CloudUploadClickListener2(this, item, arrowView, dateView, dayView, detailsLayout, details));
         }
      }
   }

   /**
    * Clears the container and inflates one row per entry, choosing the layout with a name field
    * only for entries that have text, since tv_name is looked up only in that case.
    */
   public final void showDateDetails(LinearLayout container, List dates) {
      container.removeAllViews();
      LayoutInflater inflater = LayoutInflater.from(this.getContext());
      Iterator iterator = dates.iterator();

      while (iterator.hasNext()) {
         LabeledText dateDetail = (LabeledText) iterator.next();
         boolean hasText = dateDetail.hasText();
         View itemView = inflater.inflate(hasText ? R.layout.item_countdown_day_date_detail : R.layout.item_countdown_day_date_detail_plain, (ViewGroup) container, false);
         TextView dateView = (TextView) itemView.findViewById(R.id.tv_date);
         TextView dayView = (TextView) itemView.findViewById(R.id.tv_day);
         if (hasText) {
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
            nameView.setText(dateDetail.text);
         }

         dateView.setText(dateDetail.label);
         dayView.setText(this.formatDayCount(AppDataUtils.daysUntil(dateDetail.label)));
         container.addView(itemView);
      }

   }

   /**
    * Zero days yields a single colored word; other values get a prefix by sign and the absolute
    * count. For -12 the prefix "已过 " has length 3, the number spans 3 to 5 in color_title_2, and 0
    * to 3 and 5 to 7 get color_title_3 in the seven-character text.
    */
   public final SpannableString formatDayCount(long days) {
      if (days == 0L) {
         SpannableString spannableString = new SpannableString("今天");
         spannableString.setSpan(new ForegroundColorSpan(this.getContext().getColor(R.color.color_title_2)), 0, spannableString.length(), 0);
         return spannableString;
      } else {
         String prefix = days > 0L ? "剩余 " : "已过 ";
         SpannableString spannableString = new SpannableString(StringUtils.newBuilder(prefix).append(Math.abs(days)).append(" 天").toString());
         int prefixLength = prefix.length();
         int numberEndIndex = String.valueOf(Math.abs(days)).length() + prefixLength;
         spannableString.setSpan(new ForegroundColorSpan(this.getContext().getColor(R.color.color_title_2)), prefixLength, numberEndIndex, 0);
         spannableString.setSpan(new ForegroundColorSpan(this.getContext().getColor(R.color.color_title_3)), 0, prefixLength, 0);
         spannableString.setSpan(new ForegroundColorSpan(this.getContext().getColor(R.color.color_title_3)), numberEndIndex, spannableString.length(), 0);
         return spannableString;
      }
   }

   /**
    * Sets the day text's end margin in pixels; at density 2.625, 12 dp is 31.5, and adding 0.5
    * before truncation gives 32.
    */
   public final void setDayMargin(BaseViewHolder holder, int dp) {
      View dayView = holder.getView(R.id.tv_day);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dayView.getLayoutParams();
      // dp converted to pixels, rounded
      layoutParams.setMarginEnd((int) (dp * this.getContext().getResources().getDisplayMetrics().density + 0.5F));
      dayView.setLayoutParams(layoutParams);
   }

   public CountdownDayAdapter() {
      // Rows use item_countdown_day and no initial data is passed.
      super(R.layout.item_countdown_day, null);
      this.expandedIds = new HashSet();
      this.currentYear = AppUtils.currentYear();
   }
}
