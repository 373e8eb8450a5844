/*
 * Glide target that, when the icon drawable loads, sizes it to a square of size pixels and places
 * it as an image span before the day's text in tv_text.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.OneDayBean;

import com.bumptech.glide.request.target.CustomTarget;

public final class IconSpanTarget extends CustomTarget {
   public final int size;
   public final OneDayBean day;
   public final BaseViewHolder holder;

   public IconSpanTarget(int size, OneDayBean day, BaseViewHolder holder) {
      this.size = size;
      this.day = day;
      this.holder = holder;
   }

   @Override
   public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
      Drawable drawable = (Drawable) resource;
      int size = this.size;
      drawable.setBounds(0, 0, size, size);
      // the leading space is replaced by the icon
      SpannableString text = new SpannableString("  " + this.day.getText());
      // Alignment 1 is ALIGN_BASELINE and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE; only the first
      // character is covered, leaving one space between icon and text.
      text.setSpan(new ImageSpan(drawable, 1), 0, 1, 17);
      this.holder.setText(R.id.tv_text, text);
   }

   /**
    * Clearing does nothing, so the last text keeps its icon.
    */
   @Override
   public final void onLoadCleared(Drawable placeholder) {}
}
