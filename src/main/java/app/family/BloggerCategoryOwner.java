/*
 * Completion callback that appends a delivered list to a list held by the caller and then runs a
 * follow-up action. On error it logs the message and runs the same action, so the caller continues
 * whether or not the operation succeeded. The type value is stored, but every branch behaves the
 * same.
 */
package app.family;

import app.data2.OperationCallback;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;

public final class BloggerCategoryOwner implements OperationCallback {
    public final int type;
    /**
     * Held by reference, not copied, so results added in onSuccess are visible to whoever passed
     * the list in.
     */
    public final List list;
    public final Runnable runnable;

    public BloggerCategoryOwner(ArrayList arrayList, Runnable noteRepository, int i) {
        this.type = i;
        this.list = arrayList;
        this.runnable = noteRepository;
    }

    @Override
    public final void onError3(String message) {
        int i = this.type;
        Runnable runnable = this.runnable;
        switch (i) {
            case 0:
                HabitUtils.logError(message);
                runnable.run();
                return;
            default:
                HabitUtils.logError(message);
                runnable.run();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = this.list;
        Runnable runnable = this.runnable;
        int i = this.type;
        switch (i) {
            case 0: {
                // The result must be a List, or this cast fails. A null result makes addAll throw
                // before the runnable runs.
                List list2 = (List) obj;
                switch (i) {
                    case 0:
                        list.addAll(list2);
                        runnable.run();
                        break;
                    default:
                        list.addAll(list2);
                        runnable.run();
                        break;
                }
                return;
            }
            default: {
                List list3 = (List) obj;
                switch (i) {
                    case 0:
                        list.addAll(list3);
                        runnable.run();
                        break;
                    default:
                        list.addAll(list3);
                        runnable.run();
                        break;
                }
                return;
            }
        }
    }
}
