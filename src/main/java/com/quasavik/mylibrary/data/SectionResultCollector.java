/*
 * Turns callback-based cloud operations into a blocking call, and places bloggers into display
 * groups of at most three. awaitResult stands alone, while addBlogger changes the maps it is
 * given.
 */
package com.quasavik.mylibrary.data;

import android.os.Looper;

import com.quasavik.mylibrary.activity.DeferredTaskRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/** 博主分组整理与云端结果同步等待 */
public abstract class SectionResultCollector {
    public static final ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();

    /** 同步等待云端操作结果，最多 30 秒；在主线程调用时操作交由线程池执行 */
    public static Object awaitResult(CloudOperation op) {
        Object[] r = new Object[1];
        String[] e = new String[1];
        CountDownLatch l = new CountDownLatch(1);
        SyncCallback cb = new SyncCallback(r, l, e, 0);
        // On the main thread the operation moves to the shared pool, so it does not run on the
        // thread that is about to block; elsewhere it runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new DeferredTaskRunnable(op, cb, 27));
        } else {
            op.execute(cb);
        }
        // After 30 seconds the wait simply ends, and a result not yet delivered leaves r[0] null,
        // which is what gets returned.
        try { l.await(30, java.util.concurrent.TimeUnit.SECONDS); }
        catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
        if (e[0] != null) android.util.Log.e("BloggerCalendarPredictor", "cloud error: " + e[0]);
        return r[0];
    }

    /** 按分组加入博主：每组最多 3 个且不重复；选中分组里已有特别关注且选中的博主时，普通博主替换最后一个未选中的 */
    public static void addBlogger(HashMap<Integer, List<BloggerInfo>> groups, int groupId, BloggerInfo blogger, int selectedGroupId, HashMap<String, Set<Integer>> selectedBloggers) {
        List<BloggerInfo> list = groups.get(groupId);
        if (list == null) { list = new ArrayList<>(); groups.put(groupId, list); }
        if (list.size() >= 3) return;
        if (selectedGroupId > 0 && groupId == selectedGroupId && selectedBloggers.get(String.valueOf(groupId)) != null) {
            boolean hasSpecial = false;
            for (BloggerInfo b : list) {
                if (b.specialFollow && b.selected) { hasSpecial = true; break; }
            }
            // Example: with the list [A special and selected, B unselected] and a plain,
            // unselected C, B is replaced by C and the size stays 2. This path skips the id check
            // below.
            if (hasSpecial && !blogger.specialFollow && !blogger.selected) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (!list.get(i).selected) {
                        list.set(i, blogger);
                        return;
                    }
                }
            }
        }
        for (BloggerInfo b : list) {
            if (b.id.equals(blogger.id)) return;
        }
        list.add(blogger);
    }
}
