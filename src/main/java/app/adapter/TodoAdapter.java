package app.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;

import app.store.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TodoAdapter extends BaseQuickAdapter {
   public boolean hideDesc = false;
   public boolean strikeDone = false;
   public boolean showCreateTime = false;
   public boolean highlightSelected = false;

   @Override
   public final void convert(BaseViewHolder holder, Object o) {
      TodoBean item = (TodoBean) o;
      StringBuilder titleBuilder = new StringBuilder();
      if (!TextUtils.isEmpty(item.getLabel())) {
         titleBuilder.append("[");
         titleBuilder.append(item.getLabel());
         titleBuilder.append("] ");
      }

      String title = titleBuilder.append(item.getTitle()).toString();
      TextView titleView = (TextView) holder.getView(R.id.tv_title);
      if (titleView != null) {
         // A title with @ but no match, such as one ending in a lone @, falls back to plain text,
         // because \S+ needs at least one non-space character.
         if (!TextUtils.isEmpty(title) && title.contains("@")) {
            // @mentions are colored and made clickable
            SpannableString spannableString = new SpannableString(title);
            // For "Call @team now" the span covers "@team" and the LinkSpan receives "team"
            // without the @; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            Matcher matcher = Pattern.compile("@\\S+").matcher(title);
            boolean hasMatch = false;

            while (matcher.find()) {
               int start = matcher.start();
               int end = matcher.end();
               hasMatch = true;
               spannableString.setSpan(new ForegroundColorSpan(this.getContext().getColor(R.color.color_blue)), start, end, 33);
               String userName = title.substring(start + 1, end);
               spannableString.setSpan(new LinkSpan(this, userName, 1), start, end, 33);
            }

            if (!hasMatch) {
               titleView.setText(title);
               // The movement method is reset because a recycled title view may still carry
               // LinkMovementMethod from a row with mentions.
               titleView.setMovementMethod(null);
            } else {
               titleView.setText(spannableString);
               // LinkMovementMethod is needed for taps on the link spans to reach them.
               titleView.setMovementMethod(LinkMovementMethod.getInstance());
            }
         } else {
            titleView.setText(title);
            titleView.setMovementMethod(null);
         }
      }

      // The description hides when empty or when hideDesc is set, the select icon is always hidden
      // though its image is still updated, and the background turns blue only when highlighting is
      // on and the item is selected.
      holder.setText(R.id.tv_desc, item.getDescription()).setGone(R.id.tv_desc, TextUtils.isEmpty(item.getDescription()) || this.hideDesc).setGone(R.id.iv_select, true).setBackgroundColor(R.id.ll_bg, this.getContext().getColor(this.highlightSelected && item.isSelect() ? R.color.color_blue : R.color.color_translate)).setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
      // Only status 2 with strikeDone takes the strike-through path; every other row runs title
      // and description through applyStrikeThru with false and invalidates both.
      if (this.strikeDone && item.getStatus() == 2) {
         StringUtils.applyStrikeThru((TextView) holder.getView(R.id.tv_title), true, holder, R.id.tv_desc).getPaint().setStrikeThruText(true);
      } else {
         StringUtils.applyStrikeThru((TextView) holder.getView(R.id.tv_title), false, holder, R.id.tv_title).invalidate();
         StringUtils.applyStrikeThru((TextView) holder.getView(R.id.tv_desc), false, holder, R.id.tv_desc).invalidate();
      }

      holder.setImageResource(R.id.iv_status, item.getStatusIcon());
      holder.setText(R.id.tv_create_time, item.getCreateTime()).setGone(R.id.tv_create_time, !this.showCreateTime);
   }

   /**
    * Only stores the flags; rows change when they are next bound.
    */
   public final void setDisplayOptions(boolean hideDesc, boolean strikeDone, boolean showCreateTime) {
      this.hideDesc = hideDesc;
      this.strikeDone = strikeDone;
      this.showCreateTime = showCreateTime;
   }

   public TodoAdapter() {
      super(R.layout.item_todo, null);
   }
}
