/*
 * Saves edits to one goods count entry from the goods detail popup. It updates the bean's count,
 * dates and remark, then hands the bean to GoodsCountRepository. A GoodsCountCallback goes with
 * it, carrying the new count, the previous count and the list index.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class GoodsCountSaveCallback implements DoubleStringCallback {
    public final GoodsCountBean goodsCount;
    public final int index;
    public final GoodsDetailPop pop;

    public GoodsCountSaveCallback(GoodsDetailPop goodsDetailPop, GoodsCountBean goodsCountBean, int index) {
        this.pop = goodsDetailPop;
        this.goodsCount = goodsCountBean;
        this.index = index;
    }

    @Override
    public final void onRecord(double newCount, String createTime, String expirationTime, String remark) {
        int index = this.index;
        int defaultValue = GoodsDetailPop.DEFAULT_VALUE;
        GoodsDetailPop goodsDetailPop = this.pop;
        goodsDetailPop.getClass();
        GoodsCountBean goodsCountBean = this.goodsCount;
        // The old count is read before setCount overwrites it, so the callback gets both values.
        double count = goodsCountBean.getCount();
        // With a shelf life set, the expiration date is derived from the creation date
        String expirationDate = "";
        // A computed date replaces the passed expirationTime only when createTime is non-empty,
        // the goods has a positive shelf life in days and createTime parses as yyyyMMdd; a shelf
        // life of 7 adds seven days and formats the result back the same way.
        if (!createTime.isEmpty() && goodsDetailPop.goodsBean.getExpirationTime() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = simpleDateFormat.parse(createTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_YEAR, goodsDetailPop.goodsBean.getExpirationTime());
                expirationDate = simpleDateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        goodsCountBean.setCount(newCount);
        goodsCountBean.setCreateTime(createTime);
        if (expirationDate.isEmpty()) {
            expirationDate = expirationTime;
        }
        goodsCountBean.setExpirationTime(expirationDate);
        goodsCountBean.setRemark(remark);
        GoodsCountCallback goodsCountCallback = new GoodsCountCallback(goodsDetailPop, newCount, count, index);
        GoodsCountRepository.updateGoodsCount(goodsDetailPop.getContext(), goodsCountBean, goodsCountCallback);
    }
}
