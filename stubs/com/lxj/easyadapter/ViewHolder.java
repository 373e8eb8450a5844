// Stand-in for EasyAdapter (com.lxj.easyadapter, XPopup's list adapter; not served by any registry): the holder of one row.
package com.lxj.easyadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
