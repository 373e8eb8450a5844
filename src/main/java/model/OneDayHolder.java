/*
 * A mutable holder for one OneDayBean, null until assigned.
 */
package model;

import com.quasavik.mylibrary.bean.OneDayBean;

/**
 * 某一天的数据
 */
public final class OneDayHolder {
    public OneDayBean day;
}
