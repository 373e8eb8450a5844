package app.bill.cloud;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.BillPayBean;

import app.bill.ui.PayTotalCallback;
import app.format.DateFormatter;

/**
 * Cloud operations on pay records. queryPays takes every filter as a string, the remark before
 * the two prices, as the local store and its callers have them. fetchPaysPage selects a page with an int.
 */
public interface BillPayApi { void fetchPaysPage(String value, int page, BillPayCallback callback); void updatePay(BillPayBean bp, com.google.common.reflect.r_2 listener); void fetchPaysByBook(String table, String book, BillPayCallback callback); void removePay(BillPayBean bp, CallbackDispatcher7 cb); void fetchPayTotal(String table, String key, String value, PayTotalCallback callback); void savePay(BillPayBean bp, DateFormatter formatter); void queryPays(String type, String book, String classFilter, String subclass, String account, String startDate, String endDate, String remark, String minPrice, String maxPrice, BillPayCallback callback); }
