/*
 * Receives finished row lists and hands them to the fragment's dataAdapter through setList,
 * replacing what it displays. Both kind branches behave the same way.
 */
package app.habit;

import java.util.List;

public final class HabitResultListener implements HabitListListener {
    public final int kind;
    public final ReviewModuleFragment fragment;

    public HabitResultListener(ReviewModuleFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onResult(List list) {
        int kind = this.kind;
        ReviewModuleFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                {
                    com.chad.library.adapter.base.BaseQuickAdapter adapter = fragment.dataAdapter;
                    // If the fragment has no adapter yet, the list is dropped without error.
                    if (adapter != null) {
                        adapter.setList(list);
                    }
                    return;
                }
            default:
                {
                    com.chad.library.adapter.base.BaseQuickAdapter adapter = fragment.dataAdapter;
                    if (adapter != null) {
                        adapter.setList(list);
                    }
                    return;
                }
        }
    }
}
