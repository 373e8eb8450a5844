// Stand-in for EasyAdapter (com.lxj.easyadapter, XPopup's list adapter; not served by any registry): a list adapter with header views
// before its items and a click listener for its rows; subclasses make and bind the rows.
package com.lxj.easyadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final List<T> data;
    protected final List<View> headerViews = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public List<T> getData() {
        return data;
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size();
    }
}
