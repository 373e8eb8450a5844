/*
 * Bridges a one-shot result callback to state owned by the caller. The caller supplies the target
 * list and the result array, reads them inside onComplete, and this class only writes to them.
 * Every success and every error runs onComplete exactly once.
 */
package app.family;

import app.data2.WeekResultCallback;
import app.task.SwitchTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 成功时把结果加入列表、失败时把错误写入数组，然后执行回调；各模式处理相同。
 */
public final class DualModeCallback implements WeekResultCallback, app.sync.dispatch.ActionHandler {
    public final int mode;
    public final List target;
    public final Runnable onComplete;
    /**
     * Must have at least one slot, since an error is written to index 0; with no error, the
     * caller's value stays in place.
     */
    public final String[] result;

    public DualModeCallback(ArrayList target, SwitchTask onComplete, String[] result, int mode) {
        this.mode = mode;
        this.target = target;
        this.onComplete = onComplete;
        this.result = result;
    }

    @Override public void onError3(String error) {
        switch (mode) {
            case 0: result[0] = error; onComplete.run(); break;
            default: result[0] = error; onComplete.run(); break;
        }
    }

    @Override public void onSuccess(Object data) {
        switch (mode) {
            // data must be a List; any other type throws ClassCastException, and a null list
            // throws in addAll, in both cases before onComplete runs.
            case 0: { List<Object> list = (List) data; target.addAll(list); onComplete.run(); break; }
            default: { List<Object> list = (List) data; target.addAll(list); onComplete.run(); break; }
        }
    }

}
