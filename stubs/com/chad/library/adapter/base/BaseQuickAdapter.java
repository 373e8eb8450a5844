// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad, not served by any registry):
// adapts a list to a RecyclerView, one layout per item, bound by convert(holder, item); optional
// header, footer and empty views; item, child-view and long-click listeners.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Has none of the library's load-more and up-fetch modules, nor its orientation and index options
 * for headers and footers. Headers and footers here stack vertically, and each new view goes at
 * the end.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    public enum AnimationType {
        AlphaIn, ScaleIn, SlideInBottom, SlideInLeft, SlideInRight
    }

    private final int layoutResId;
    private List<T> data;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childLongClickViewIds = new LinkedHashSet<>();
    private boolean footerWithEmptyEnable;
    private boolean useEmpty = true;
    private AnimationType animationType;
    private int lastAnimatedPosition = -1;
    private BaseDraggableModule draggableModule;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(VH holder, T item);

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        if (context == null && recyclerView != null) context = recyclerView.getContext();
        if (context == null) throw new IllegalStateException("adapter is not attached to a RecyclerView");
        return context;
    }

    /** The item's index in the data, -1 when it is not there (or null). */
    public int getItemPosition(T item) {
        return item == null ? -1 : data.indexOf(item);
    }

    /** The item at that position, or null when the position is outside the data. */
    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Whether rows animate in as they first show: this stand-in draws no animation. */
    public void setAnimationEnable(boolean enable) {
    }

    public T getItem(int position) {
        return data.get(position);
    }

    // ---- data ----

    public void setNewInstance(List<T> list) {
        if (list == data) return;
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setList(Collection<? extends T> list) {
        if (list != data) {
            data.clear();
            if (list != null) data.addAll(list);
        } else if (list != null && !list.isEmpty()) {
            List<T> copy = new ArrayList<>(list);
            data.clear();
            data.addAll(copy);
        } else {
            data.clear();
        }
        // The library resets its last animated position in setList and setNewInstance, so rows
        // animate again. Here lastAnimatedPosition is kept, so rows that already animated stay
        // still after new data.
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(java.util.Collection<? extends T> newData) {
        data.addAll(newData);
        notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void removeAt(int position) {
        if (position >= data.size()) return;
        data.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internal, data.size() - internal);
    }

    public void setData(int index, T item) {
        if (index >= data.size()) return;
        data.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    private void compatibilityDataSizeChanged(int size) {
        if (data.size() == size) notifyDataSetChanged();
    }

    // ---- header, footer, empty view ----

    public int addHeaderView(View view) {
        if (headerLayout == null) headerLayout = newWrapper(view);
        headerLayout.addView(view);
        if (headerLayout.getChildCount() == 1) notifyItemInserted(0);
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View view) {
        if (footerLayout == null) footerLayout = newWrapper(view);
        footerLayout.addView(view);
        if (footerLayout.getChildCount() == 1) notifyItemInserted(getItemCount() - 1);
        return footerLayout.getChildCount() - 1;
    }

    public void removeFooterView(View view) {
        if (!hasFooterLayout()) return;
        footerLayout.removeView(view);
        if (footerLayout.getChildCount() == 0) notifyItemRemoved(getItemCount());
    }

    /** Puts view in the footer in place of the first footer view (or adds it). */
    public int setFooterView(View view) {
        if (footerLayout == null || footerLayout.getChildCount() == 0) return addFooterView(view);
        footerLayout.removeViewAt(0);
        footerLayout.addView(view, 0);
        return 0;
    }

    private static LinearLayout newWrapper(View view) {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public boolean hasHeaderLayout() {
        return headerLayout != null && headerLayout.getChildCount() > 0;
    }

    /** The footer wrapper; null until a footer view is added. */
    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public boolean hasFooterLayout() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    public int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return hasFooterLayout() ? 1 : 0;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(lp.width, lp.height));
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId) {
        // Without an attached RecyclerView this call does nothing, while the library fails here
        // because it needs the RecyclerView to inflate the layout.
        if (recyclerView != null) {
            setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
        }
    }

    public boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && useEmpty && data.isEmpty();
    }

    public FrameLayout getEmptyLayout() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 ? emptyLayout : null;
    }

    public void setUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
    }

    public void setFooterWithEmptyEnable(boolean footerWithEmptyEnable) {
        this.footerWithEmptyEnable = footerWithEmptyEnable;
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    public void addChildLongClickViewIds(int... viewIds) {
        for (int id : viewIds) childLongClickViewIds.add(id);
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) childClickViewIds.add(id);
    }

    // ---- RecyclerView.Adapter ----

    protected int getDefItemCount() {
        return data.size();
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // No header is counted beside the empty view. The library can show a header with it when
        // headerWithEmptyEnable is set, and this stub has no such setting.
        if (hasEmptyView()) return 1 + (footerWithEmptyEnable ? getFooterLayoutCount() : 0);
        return getHeaderLayoutCount() + getDefItemCount() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        boolean header = hasHeaderLayout();
        if (hasEmptyView()) return position == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        if (header && position == 0) return HEADER_VIEW;
        int adjust = header ? position - 1 : position;
        if (adjust < data.size()) return getDefItemViewType(adjust);
        return FOOTER_VIEW;
    }

    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(emptyLayout));
            default:
                VH holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder, viewType);
                onItemViewHolderCreated(holder, viewType);
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        return (VH) new BaseViewHolder(view);
    }

    protected void onItemViewHolderCreated(VH viewHolder, int viewType) {
    }

    protected void bindViewClickListener(VH viewHolder, int viewType) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                int position = adapterPosition(viewHolder);
                if (position != RecyclerView.NO_POSITION) setOnItemClick(v, position);
            });
        }
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(v -> {
                int position = adapterPosition(viewHolder);
                return position != RecyclerView.NO_POSITION && setOnItemLongClick(v, position);
            });
        }
        if (onItemChildLongClickListener != null) {
            for (int id : childLongClickViewIds) {
                View child = viewHolder.itemView.findViewById(id);
                if (child == null) continue;
                if (!child.isLongClickable()) child.setLongClickable(true);
                child.setOnLongClickListener(v -> {
                    int position = adapterPosition(viewHolder);
                    return position != RecyclerView.NO_POSITION && onItemChildLongClickListener.onItemChildLongClick(this, v, position);
                });
            }
        }
        if (onItemChildClickListener != null) {
            for (int id : childClickViewIds) {
                View child = viewHolder.itemView.findViewById(id);
                if (child == null) continue;
                if (!child.isClickable()) child.setClickable(true);
                child.setOnClickListener(v -> {
                    int position = adapterPosition(viewHolder);
                    if (position != RecyclerView.NO_POSITION) setOnItemChildClick(v, position);
                });
            }
        }
    }

    private int adapterPosition(VH viewHolder) {
        int position = viewHolder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? position : position - getHeaderLayoutCount();
    }

    protected void setOnItemClick(View v, int position) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, v, position);
    }

    protected boolean setOnItemLongClick(View v, int position) {
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, v, position);
    }

    protected void setOnItemChildClick(View v, int position) {
        if (onItemChildClickListener != null) onItemChildClickListener.onItemChildClick(this, v, position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isFixedViewType(holder.getItemViewType())) return;
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    /** A bind with payloads: none rebinds the whole row, else convert(holder, item, payloads) updates part of it. */
    @Override
    public void onBindViewHolder(VH holder, int position, java.util.List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        if (isFixedViewType(holder.getItemViewType())) return;
        convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
    }

    protected void convert(VH holder, T item, java.util.List<Object> payloads) {
    }

    /**
     * Sets no span size lookup on a GridLayoutManager, so header, footer and empty rows take one
     * grid cell; the library makes them span the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        if (draggableModule != null) draggableModule.attachToRecyclerView(recyclerView);
    }

    public BaseDraggableModule getDraggableModule() {
        if (!(this instanceof DraggableModule)) throw new IllegalStateException("the adapter must implement DraggableModule");
        if (draggableModule == null) {
            draggableModule = new BaseDraggableModule(this);
            if (recyclerView != null) draggableModule.attachToRecyclerView(recyclerView);
        }
        return draggableModule;
    }

    /** Items slide or fade in the first time they appear. */
    public void setAnimationWithDefault(AnimationType animationType) {
        this.animationType = animationType;
    }

    /**
     * Unlike the library, fixed rows get no full span in a StaggeredGridLayoutManager. The library
     * can also replay the animation each time a row appears (isAnimationFirstOnly), which this
     * stub cannot.
     */
    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        if (animationType == null || isFixedViewType(holder.getItemViewType())) return;
        if (holder.getLayoutPosition() <= lastAnimatedPosition) return;
        lastAnimatedPosition = holder.getLayoutPosition();
        View view = holder.itemView;
        Animator animator;
        switch (animationType) {
            case AlphaIn:
                animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                break;
            case ScaleIn:
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", .5f, 1f), ObjectAnimator.ofFloat(view, "scaleY", .5f, 1f));
                animator = set;
                break;
            case SlideInBottom:
                animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
                break;
            case SlideInLeft:
                animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f);
                break;
            default:
                animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0f);
                break;
        }
        animator.setDuration(300).start();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
