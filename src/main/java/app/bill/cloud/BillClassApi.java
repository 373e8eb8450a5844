/*
 * Declares the cloud operations on bill classes: removing, saving and fetching them, with results
 * delivered to the given callback or dispatcher.
 */
package app.bill.cloud;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.BillClassBean;

public interface BillClassApi { void removeClass(BillClassBean bc, CallbackDispatcher7 cb); void saveClass(BillClassBean bc, BillClassCallback callback); void fetchClasses(BillClassCallback callback, String value); }
