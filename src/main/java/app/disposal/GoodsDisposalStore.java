/*
 * Contract for storing one goods item's disposal record, where insert, delete and latest-record
 * query each hand their result or error message to an AdapterItemListener rather than returning
 * it.
 */
package app.disposal;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;

public interface GoodsDisposalStore {
    void deleteRecordsByGoodsId(AdapterItemListener adapterItemListener, String str);

    void insertRecord(GoodsDisposalRecord goodsDisposalRecord, AdapterItemListener adapterItemListener);

    void queryLatestRecord(AdapterItemListener adapterItemListener, String str);
}
