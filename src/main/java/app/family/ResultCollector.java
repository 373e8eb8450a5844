/*
 * Callback for FamilyHomeFragment that adds converted results to a shared list and counts each
 * return on a shared AtomicInteger. On success it converts the list with buildTodoDayEvents for
 * mode 0 or buildEmotionEvents for other modes, using key; an error is counted without adding
 * anything. Whichever call brings the count up to sources.size() passes the shared results to the
 * completion handler.
 */
package app.family;

import app.emotion.remote.EmotionCallback;
import app.sync.dispatch.ActionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 汇总多个数据源的结果：每个数据源返回（成功或失败）后计数一次，
 * 全部数据源都返回后把合并结果交给回调。
 * mode 0 与其他值分别使用 {@link FamilyHomeFragment} 中不同的过滤方法处理成功结果。
 */
public final class ResultCollector implements ActionHandler, EmotionCallback {
    public final int mode;
    public final FamilyHomeFragment owner;
    public final List results;
    public final String key;
    /**
     * Counts returned sources upward; completion fires when it equals sources.size().
     */
    public final AtomicInteger remaining;
    public final List sources;
    public final CompletionCallback callback;

    public ResultCollector(FamilyHomeFragment owner, ArrayList results, String key,
                           AtomicInteger remaining, ArrayList sources,
                           CompletionHandler callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.results = results;
        this.key = key;
        this.remaining = remaining;
        this.sources = sources;
        this.callback = callback;
    }

    @Override
    public final void onError3(String message) {
        switch (mode) {
            case 0:
                // Errors count too, so a failing source still lets the load finish, e.g. with 3
                // sources, two successes and one error still trigger onComplete.
                if (remaining.incrementAndGet() == sources.size()) {
                    ((CompletionHandler) callback).onComplete(results);
                }
                return;
            default:
                if (remaining.incrementAndGet() == sources.size()) {
                    ((CompletionHandler) callback).onComplete(results);
                }
                return;
        }
    }

    public final void handleResult(List list) {
        switch (mode) {
            case 0:
                {
                    // The list is extended before counting, so when this call is the last one its
                    // own events are already in results.
                    results.addAll(FamilyHomeFragment.buildTodoDayEvents(key, list));
                    if (remaining.incrementAndGet() == sources.size()) {
                        ((CompletionHandler) callback).onComplete(results);
                    }
                    return;
                }
            default:
                {
                    results.addAll(FamilyHomeFragment.buildEmotionEvents(key, list));
                    if (remaining.incrementAndGet() == sources.size()) {
                        ((CompletionHandler) callback).onComplete(results);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        switch (mode) {
            case 0:
                handleResult((List) o);
                return;
            default:
                handleResult((List) o);
                return;
        }
    }
}
