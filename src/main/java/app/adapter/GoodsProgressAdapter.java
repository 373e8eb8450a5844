/*
 * Shows, per goods item, two status columns derived from its price and a yellow and a green unit
 * price. Price divided by a unit price and truncated gives a day count, from which elapsed days
 * are subtracted. With an end time, elapsed days run from create to end and each column shows one
 * of two fixed labels; without one, they run from create to today and a remaining count is shown
 * as a number. setUnitPrices and today must be set before binding.
 */
package app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsValueBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class GoodsProgressAdapter extends BaseQuickAdapter {
   /**
    * Must be set before rows without an end time are bound; if null, the lookup throws inside the
    * try and both columns show a dash.
    */
   public Calendar today;
   // -1.0 means no unit price was set
   public double yellowUnitPrice;
   /**
    * Both prices stay at the Java default 0.0 until setUnitPrices runs; a positive price divided
    * by 0.0 is infinity, which casts to Long.MAX_VALUE days.
    */
   public double greenUnitPrice;

   @Override
   public final void convert(BaseViewHolder holder, Object o) {
      GoodsValueBean item = (GoodsValueBean) o;
      holder.setText(R.id.tv_name, item.getName());
      DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      boolean noEndTime = TextUtils.isEmpty(item.getEndTime());
      // Kept unless the green count is -1 or positive, so a count of zero or less shows this
      // label.
      String greenText = "\u5df2\u8fbe\u6210";
      if (!noEndTime) {
         try {
            Date createDate = sdf.parse(item.getCreateTime());
            Date endDate = sdf.parse(item.getEndTime());
            // createCal holds the end date and dayStartCal the create date at midnight; with both
            // at midnight, an end ten days after creation gives day1 = 10.
            Calendar createCal = Calendar.getInstance();
            createCal.setTime(endDate);
            Calendar dayStartCal = Calendar.getInstance();
            dayStartCal.setTime(createDate);
            dayStartCal.set(Calendar.HOUR_OF_DAY, 0);
            dayStartCal.set(Calendar.MINUTE, 0);
            dayStartCal.set(Calendar.SECOND, 0);
            dayStartCal.set(Calendar.MILLISECOND, 0);
            long day1 = (createCal.getTimeInMillis() - dayStartCal.getTimeInMillis()) / 86400000L;
            long greenDays;
            // For price 100 and a green unit price of 5, greenDays is 20, and 20 - 10 leaves 10,
            // which is positive, so the other label is shown.
            if (this.greenUnitPrice != -1.0) {
               greenDays = (long) (item.getPrice() / this.greenUnitPrice);
            } else {
               greenDays = -1L;
            }

            long yellowDays;
            if (this.yellowUnitPrice != -1.0) {
               yellowDays = (long) (item.getPrice() / this.yellowUnitPrice);
            } else {
               yellowDays = -1L;
            }

            // A negative span, with the end before creation, leaves both counts unreduced.
            if (day1 >= 0L) {
               greenDays -= day1;
               yellowDays -= day1;
            }

            holder.setText(R.id.tv_yellow_day,
                  yellowDays == -1L ? "-" : yellowDays <= 0L ? "\u5df2\u8fbe\u6210" : "\u672a\u8fbe\u6210");
            if (greenDays == -1L) {
               greenText = "-";
            } else if (greenDays > 0L) {
               greenText = "\u672a\u8fbe\u6210";
            }
            holder.setText(R.id.tv_green_day, greenText);
         } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.tv_yellow_day, "-").setText(R.id.tv_green_day, "-");
         }
      } else if (item.getCreateTime().length() == 10) {
         try {
            Date createDate2 = sdf.parse(item.getCreateTime());
            Calendar createCal2 = Calendar.getInstance();
            createCal2.setTime(createDate2);
            createCal2.set(Calendar.HOUR_OF_DAY, 0);
            createCal2.set(Calendar.MINUTE, 0);
            createCal2.set(Calendar.SECOND, 0);
            createCal2.set(Calendar.MILLISECOND, 0);
            long day = (this.today.getTimeInMillis() - createCal2.getTimeInMillis()) / 86400000L;
            long greenDays;
            if (this.greenUnitPrice != -1.0) {
               greenDays = (long) (item.getPrice() / this.greenUnitPrice);
            } else {
               greenDays = -1L;
            }

            long yellowDays;
            if (this.yellowUnitPrice != -1.0) {
               yellowDays = (long) (item.getPrice() / this.yellowUnitPrice);
            } else {
               yellowDays = -1L;
            }

            if (day >= 0L) {
               greenDays -= day;
               yellowDays -= day;
            }

            // Here a positive count is shown as the number of days still remaining instead of a
            // label.
            holder.setText(R.id.tv_yellow_day,
                  yellowDays == -1L ? "-" : yellowDays <= 0L ? "\u5df2\u8fbe\u6210" : String.valueOf(yellowDays));
            if (greenDays == -1L) {
               greenText = "-";
            } else if (greenDays > 0L) {
               greenText = String.valueOf(greenDays);
            }
            holder.setText(R.id.tv_green_day, greenText);
         } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.tv_yellow_day, "-").setText(R.id.tv_green_day, "-");
         }
      } else {
         holder.setText(R.id.tv_yellow_day, "-").setText(R.id.tv_green_day, "-");
      }
   }

   /**
    * Empty or unparsable text stores the -1.0 sentinel, so that column shows a dash; nothing here
    * rebinds the rows.
    */
   public final void setUnitPrices(String yellowPrice, String greenPrice) {
      if (TextUtils.isEmpty(yellowPrice)) {
         this.yellowUnitPrice = -1.0;
      } else {
         try {
            this.yellowUnitPrice = Double.parseDouble(yellowPrice);
         } catch (Exception e) {
            this.yellowUnitPrice = -1.0;
         }
      }

      if (TextUtils.isEmpty(greenPrice)) {
         this.greenUnitPrice = -1.0;
      } else {
         try {
            this.greenUnitPrice = Double.parseDouble(greenPrice);
         } catch (Exception e) {
            this.greenUnitPrice = -1.0;
         }
      }

   }

   public GoodsProgressAdapter(int layoutResId, List data) {
      super(layoutResId, data);
   }
}
