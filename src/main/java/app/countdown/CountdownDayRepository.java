/*
 * Storage contract for countdown days: each operation returns nothing and reports its outcome
 * through the callback it is given, which SqliteCountdownDayRepository calls before returning.
 */
package app.countdown;

import com.quasavik.mylibrary.activity.ActivityCallback2;
import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.bean.CountdownDayBean;

import java.util.List;

/**
 * 倒数日数据仓库接口。
 */
public interface CountdownDayRepository {

    void loadAll(OperationCallback callback);

    void updatePositions(List orderedItems, ActivityCallback2 callback);

    void insert2(CountdownDayBean newBean, OperationCallback callback);

    void delete2(CountdownDayBean bean, CallbackDispatcher4 callback);

    void update2(CountdownDayBean bean, OperationCallback callback);
}
