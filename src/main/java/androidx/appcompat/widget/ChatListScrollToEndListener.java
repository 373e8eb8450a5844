package androidx.appcompat.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the newest message in sight: when a chat list gets shorter (the keyboard opens), it
 * scrolls to its last item. Kind 3 is the AI chat's list, 4 the message list; both do the same.
 */
public final class ChatListScrollToEndListener implements View.OnLayoutChangeListener {
    public final Object target;
    public final int kind;

    public ChatListScrollToEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        RecyclerView list = (RecyclerView) v;
        if (bottom >= oldBottom || list.getAdapter() == null) return;
        int count = list.getAdapter().getItemCount();
        if (count > 0) {
            list.post(() -> list.scrollToPosition(count - 1));
        }
    }
}
