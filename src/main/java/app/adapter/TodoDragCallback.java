/*
 * Handles drag-and-drop of to-do rows in a RecyclerView list through ItemTouchHelper. While a row
 * is dragged, its position in the adapter's list is moved live. When the drag starts, a copy of
 * the list and the dragged bean are saved on the adapter, and the hosting fragment is primed with
 * a floating view and a pointer offset. On release, the drop point is hit-tested against the
 * fragment's group list: dropping onto another group retags and moves the item, and otherwise a
 * changed order is written back into the fragment's list and saved.
 */
package app.adapter;

import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;


import com.quasavik.mylibrary.bean.CommentThread;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TodoDragCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

    /**
     * Shared with the callback's static helpers only through its fields, which carry drag state
     * (itemTouchHelper, currentBean, items) from drag start to release.
     */
    public final TodoAdapter2 adapter;

    public TodoDragCallback(TodoAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 15 combines ItemTouchHelper's UP, DOWN, LEFT and RIGHT drag flags; swipe flags are 0, so
        // swiping is disabled and onSwiped is never reached.
        return makeMovementFlags(15, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isPrioritySectionVisibleInRecyclerView;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        List<TodoDayBean> flatList = this.adapter.getData();
        // Positions are -1 while a holder is not bound to the adapter, and a move onto itself has
        // nothing to do.
        if (from < 0 || to < 0 || from == to || flatList == null) return false;
        if (from >= flatList.size() || to >= flatList.size()) return false;
        // Remove-then-insert moves one item and shifts the ones between, e.g. [A,B,C,D] from 1 to
        // 3 becomes [A,C,D,B], matching what notifyItemMoved animates.
        TodoDayBean mine = flatList.remove(from);
        flatList.add(to, mine);
        this.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (isCurrentlyActive) {
            // 24dp converted to pixels for the current screen density, so the lifted row sits
            // above its neighbours while the finger is down.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, recyclerView.getContext().getResources().getDisplayMetrics());
            viewHolder.itemView.setElevation(px);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 2: drag started, 0: drag released
        if (actionState == 2 && viewHolder != null) {
            // The copy of the list taken here is the baseline that didOrderChanged compares
            // against on release.
            adapter.itemTouchHelper = viewHolder;
            int position = viewHolder.getBindingAdapterPosition();
            adapter.currentBean = position >= 0 && position < adapter.getData().size() ? adapter.getData().get(position) : null;
            adapter.items = new ArrayList<>(adapter.getData());

            CallbackDispatcher listener = adapter.listener;
            recommendPathOfUndoneTodos(
                    listener,
                    viewHolder.itemView
            );
        } else if (actionState == 0 && adapter.itemTouchHelper != null) {
            RecyclerView.ViewHolder draggedViewHolder = adapter.itemTouchHelper;
            TodoDayBean selectedBean = adapter.currentBean;
            // The adapter's drag fields are cleared before any work is done, so a later idle event
            // without a new drag start skips this branch.
            adapter.itemTouchHelper = null;
            adapter.currentBean = null;
            List<TodoDayBean> oldItems = adapter.items;
            adapter.items = null;

            List<TodoDayBean> newItems = new ArrayList<>(adapter.getData());
            boolean orderChanged = didOrderChanged(oldItems, newItems);
            boolean categoryChanged = applyCategoryToSelectedItemIfNeeded(
                    adapter.listener,
                    selectedBean,
                    draggedViewHolder.itemView
            );

            // A drop onto another group already rebuilds and saves the fragment list, so the plain
            // reorder is only applied when no group change happened.
            if (orderChanged && !categoryChanged) {
                applySelectedSequence(
                        adapter.listener,
                        newItems
                );
            }
        }
    }

    /**
     * Writes the new order back into the fragment's list by reusing the slots the dragged items
     * already occupy. For fragment list [L, A, X, B, C] with L a line and new order [C, A, B], the
     * slots are 1, 3 and 4, giving [L, C, X, A, B]. X and L keep their places.
     */
    private static void applySelectedSequence(CallbackDispatcher listener, List<TodoDayBean> selectedItems) {
        if (selectedItems.isEmpty() || listener == null) return;

        TodoDayClickListener clickListener = (TodoDayClickListener) ((MonthDayAdapter) listener.target).percentFormat;
        if (clickListener != null) {
            TodoDayFragment fragment = clickListener.fragment;
            if (fragment.getContext() != null) {
                List<TodoDayBean> fragmentList = fragment.adapter.getData();
                if (fragmentList == null || fragmentList.isEmpty()) return;

                Set<TodoDayBean> selectedSet = new HashSet<>(selectedItems);
                List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < fragmentList.size(); i++) {
                    TodoDayBean item = fragmentList.get(i);
                    if (item != null && !item.isLine() &&
                            selectedSet.contains(item)) {
                        positions.add(i);
                    }
                }

                // If the counts differ, for example when an item of the new order is missing from
                // the fragment list, the reorder is dropped rather than applied partly.
                if (positions.size() == selectedItems.size()) {
                    List<TodoDayBean> newList = new ArrayList<>(fragmentList);
                    for (int i = 0; i < positions.size(); i++) {
                        newList.set(positions.get(i), selectedItems.get(i));
                    }
                    fragment.adapter.setList(newList);
                    fragment.updatePriorityFromSection();
                    fragment.saveAndRefresh(fragment.adapter.getData(), null, false, null);
                }
            }
        }
    }

    /**
     * Compares by reference, slot by slot; a missing baseline or a size change counts as
     * unchanged.
     */
    private static boolean didOrderChanged(List<TodoDayBean> oldItems, List<TodoDayBean> newItems) {
        if (oldItems == null || oldItems.size() != newItems.size()) return false;
        for (int i = 0; i < newItems.size(); i++) {
            if (oldItems.get(i) != newItems.get(i)) return true;
        }
        return false;
    }

    // Returns true when the dragged item was dropped onto another group
    private static boolean applyCategoryToSelectedItemIfNeeded(CallbackDispatcher listener, TodoDayBean selectedItem, View draggedView) {
        if (listener == null) return false;

        // The source group of the drag comes from the dispatcher's payload, and the fragment is
        // reached through the adapter's percentFormat listener.
        TodoDayClickListener clickListener = (TodoDayClickListener) ((MonthDayAdapter) listener.target).percentFormat;
        if (clickListener != null) {
            CommentThread g = (CommentThread) listener.payload;
            TodoDayFragment fragment = clickListener.fragment;

            float pointerX = 0f;
            float pointerY = 0f;

            if (draggedView.getParent() instanceof View) {
                View parent = (View) draggedView.getParent();
                int[] parentLoc = new int[2];
                parent.getLocationOnScreen(parentLoc);

                // The drop point is the dragged view's centre on screen plus the offset stored in
                // pointBuffer at drag start. If the parent is not a View, the point stays at (0,
                // 0).
                pointerX = parentLoc[0] + draggedView.getLeft() + draggedView.getTranslationX() +
                        draggedView.getWidth() / 2f + fragment.pointBuffer[0];
                pointerY = parentLoc[1] + draggedView.getTop() + draggedView.getTranslationY() +
                        draggedView.getHeight() / 2f + fragment.pointBuffer[1] + fragment.lastX;
            }
            fragment.clearSelectionView();

            // The drop group is found from the child of the fragment's RecyclerView under the
            // point, mapped by layout position into flexAdapter's data.
            CommentThread targetGroup = null;
            View targetView = fragment.findChildAt(pointerX, pointerY);
            if (targetView != null && fragment.flexAdapter != null) {
                RecyclerView rv = fragment.recyclerView;
                if (rv != null) {
                    int pos = rv.getChildLayoutPosition(targetView);
                    if (pos >= 0 && pos < fragment.flexAdapter.getItemCount()) {
                        targetGroup = (CommentThread) fragment.flexAdapter.getData().get(pos);
                    }
                }
            }
            if (targetGroup != null && targetGroup != g) {
                // The drop still counts as a group change here, so the caller skips the reorder
                // even though nothing is saved.
                if (selectedItem == null || fragment.getContext() == null) return true;

                List<String> currentTags = TodoDayFragment.splitTags(selectedItem.getTags());
                List<String> finalTags = new ArrayList<>();
                // The first tag is always discarded. For tags [Work, urgent, Home] dropped on a
                // collapsed group whose author is Home, the result is Home|urgent. On an expanded
                // group, it is urgent|Home.
                if (targetGroup.expanded) {
                    for (int i = 1; i < currentTags.size(); i++) {
                        finalTags.add(currentTags.get(i));
                    }
                } else {
                    finalTags.add(targetGroup.author == null ? "" : targetGroup.author);
                    for (int i = 1; i < currentTags.size(); i++) {
                        String tag = currentTags.get(i);
                        String targetNickname = targetGroup.author == null ? "" : targetGroup.author;
                        if (!tag.equals(targetNickname) && !finalTags.contains(tag)) {
                            finalTags.add(tag);
                        }
                    }
                }

                selectedItem.setTags(TextUtils.join("|", finalTags));

                List<TodoDayBean> fragmentList = fragment.adapter.getData();
                int selectedIndex = fragmentList.indexOf(selectedItem);
                if (selectedIndex >= 0) {
                    Set<TodoDayBean> targetReplies = new HashSet<>(targetGroup.replies);
                    // anchorPos ends as the last non-line row in the fragment list that belongs to
                    // the target group's replies.
                    int anchorPos = -1;
                    for (int i = 0; i < fragmentList.size(); i++) {
                        TodoDayBean item = fragmentList.get(i);
                        if (item != null && !item.isLine() &&
                                targetReplies.contains(item)) {
                            anchorPos = i;
                        }
                    }

                    List<TodoDayBean> newList = new ArrayList<>(fragmentList);
                    newList.remove(selectedIndex);
                    if (anchorPos < 0) {
                        newList.add(selectedItem);
                    } else {
                        // Removing the item first shifts later rows up by one. With the item at 2
                        // and the anchor at 5, the anchor moves to 4, and inserting at 5 lands
                        // right after it. With the item at 6 and the anchor at 3, nothing shifts,
                        // so 4 is used.
                        int insertPos = selectedIndex >= anchorPos ? anchorPos + 1 : anchorPos;
                        newList.add(insertPos, selectedItem);
                    }

                    fragment.adapter.setList(newList);
                    fragment.updatePriorityFromSection();
                    fragment.saveAndRefresh(fragment.adapter.getData(), null, false, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the fragment for tracking the drag before any movement arrives.
     */
    private static void recommendPathOfUndoneTodos(CallbackDispatcher listener, View dragView) {
        if (listener == null) return;
        TodoDayClickListener clickListener = (TodoDayClickListener) ((MonthDayAdapter) listener.target).percentFormat;
        if (clickListener != null) {
            CommentThread g = (CommentThread) listener.payload;
            TodoDayFragment fragment = clickListener.fragment;
            if (fragment.recyclerView == null ||
                    fragment.getContext() == null)
                return;
            fragment.selectedGroup = g;
            // Find the direct child of the fragment's RecyclerView that contains the dragged view
            View parent = null;
            View v = dragView;
            // Climbs from the dragged view until its parent is the fragment's RecyclerView. If a
            // non-View parent is reached first, floatingView stays null.
            while (v != null) {
                ViewParent p = v.getParent();
                if (p == fragment.recyclerView) {
                    parent = v;
                    break;
                } else if (p instanceof View) {
                    v = (View) p;
                } else {
                    v = null;
                }
            }
            fragment.floatingView = parent;
            fragment.selectedView = dragView;
            fragment.lastX = 0f;
            float[] viewCenter = fragment.getViewCenter();
            // pointBuffer holds how far the touch point sat from the view centre when the drag
            // began. The release code adds it back to turn the view's centre into the pointer
            // position.
            fragment.pointBuffer[0] = fragment.dragStartX - viewCenter[0];
            fragment.pointBuffer[1] = fragment.dragStartY - viewCenter[1];
            if (fragment.floatingView != null) {
                fragment.floatingView.setTranslationZ(fragment.dpToPx(12));
            }
            // Removing before posting keeps at most one pending copy of the runnable queued, run
            // 33 ms later.
            fragment.recyclerView.removeCallbacks(fragment.pendingRunnable);
            fragment.recyclerView.postDelayed(fragment.pendingRunnable, 33);
        }
    }
}
