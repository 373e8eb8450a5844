/*
 * Receives the results of asynchronous work for a task edit popup, with the request identified by
 * the action code fixed at construction. Code 0 loads stages and code 1 loads parent tasks. A
 * successful load puts its list into the popup and rebuilds the matching section. Codes 2 to 4 run
 * the popup's optional onSaved hook and then dismiss the popup on success. Every code shows a long
 * toast on error, made of a fixed prefix plus the message. On error, the two load codes also reset
 * their list to empty so the section can still be built.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import com.quasavik.mylibrary.data.ResultListener;

public final class WorkTaskEditPopCallback implements ResultListener, app.work.ResultListener {
    // Selects which of the popup's handlers this callback runs.
    public final int action;
    public final WorkTaskEditPop popup;

    public WorkTaskEditPopCallback(WorkTaskEditPop popup, int i) {
        this.action = i;
        this.popup = popup;
    }

    @Override // work.ResultListener
    public final void onError3(String message) {
        int i = this.action;
        WorkTaskEditPop popup = this.popup;
        switch (i) {
            case 0:
                // A failed load still installs an empty list before rebuilding, so
                // initStageAndState() works from an empty stage list on this path.
                popup.stages = new ArrayList<>();
                popup.initStageAndState();
                AppDataUtils.showLongToast(popup.getContext(), "读取阶段失败: " + message);
                return;
            case 1:
                popup.tasks = new ArrayList<>();
                popup.initParentSection();
                AppDataUtils.showLongToast(popup.getContext(), "读取父任务失败: " + message);
                return;
            case 2:
                AppDataUtils.showLongToast(popup.getContext(), "删除失败: " + message);
                return;
            case 3:
                AppDataUtils.showLongToast(popup.getContext(), "保存失败: " + message);
                return;
            case 4:
                AppDataUtils.showLongToast(popup.getContext(), "保存失败: " + message);
                return;
            default:
                AppDataUtils.showLongToast(popup.getContext(), "记录变更失败: " + message);
                return;
        }
    }

    /**
     * Code 0 fills stages and rebuilds the stage section. Any other code fills tasks and rebuilds
     * the parent section. onSuccess calls this only for codes 0 and 1.
     */
    public final void updateList(List list) {
        int i = this.action;
        WorkTaskEditPop popup = this.popup;
        switch (i) {
            case 0:
                List arrayList = list;
                // A null result is treated as an empty list, so the section is rebuilt with no
                // entries.
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                popup.stages = arrayList;
                popup.initStageAndState();
                return;
            default:
                List arrayList2 = list;
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList();
                }
                popup.tasks = arrayList2;
                popup.initParentSection();
                return;
        }
    }

    @Override // work.ResultListener
    public final void onSuccess(Object obj) {
        WorkTaskEditPop popup = this.popup;
        int i = this.action;
        switch (i) {
            case 0:
                // The cast expects the load to return a List; any other result type throws
                // ClassCastException here.
                updateList((List) obj);
                return;
            case 1:
                updateList((List) obj);
                return;
            case 2:
                // The inner switch repeats the outer code, so for code 2 it always reaches the
                // case that runs onSaved and dismisses.
                switch (i) {
                    case 2:
                        // onSaved is optional. The popup is dismissed even when no hook is set,
                        // and only after the hook has run.
                        Runnable runnable = popup.onSaved;
                        if (runnable != null) {
                            runnable.run();
                        }
                        popup.dismiss();
                        return;
                    default:
                        return;
                }
            case 3:
                switch (i) {
                    case 3:
                        Runnable runnable2 = popup.onSaved;
                        if (runnable2 != null) {
                            runnable2.run();
                        }
                        popup.dismiss();
                        return;
                    default:
                        Runnable runnable3 = popup.onSaved;
                        if (runnable3 != null) {
                            runnable3.run();
                        }
                        popup.dismiss();
                        return;
                }
            case 4:
                // Code 4 never matches the inner case 3 and takes the default, which runs the same
                // onSaved-then-dismiss steps as codes 2 and 3.
                switch (i) {
                    case 3:
                        Runnable runnable22 = popup.onSaved;
                        if (runnable22 != null) {
                            runnable22.run();
                        }
                        popup.dismiss();
                        return;
                    default:
                        Runnable runnable32 = popup.onSaved;
                        if (runnable32 != null) {
                            runnable32.run();
                        }
                        popup.dismiss();
                        return;
                }
            default:
                // Codes outside 0 to 4 can never equal 2 here, so they reach the empty default and
                // a success leaves the popup open.
                switch (i) {
                    case 2:
                        Runnable runnable4 = popup.onSaved;
                        if (runnable4 != null) {
                            runnable4.run();
                        }
                        popup.dismiss();
                        return;
                    default:
                        return;
                }
        }
    }
}
