/*
 * Binds import candidates: a selection icon, an optional description, and a colored label chip
 * whose text comes from a title of the form label-name.
 */
package app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoImportBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.List;

public final class TodoImportAdapter extends BaseQuickAdapter {
    public TodoImportAdapter(int layout, List data) {
        super(layout, data);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        TodoImportBean.TodoImportDataBean data = (TodoImportBean.TodoImportDataBean) o;

        holder.setText(R.id.tv_description, data.getDescription())
                .setGone(R.id.tv_description, TextUtils.isEmpty(data.getDescription()))
                .setGone(R.id.rcf_label, !data.getTitle().contains("-"))
                .setImageResource(R.id.iv_select, data.isSelected() ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);

        RoundedCornerFrameLayout rcfLabel = holder.getView(R.id.rcf_label);
        // A color of -1 is replaced by the white theme color; any other int is used directly.
        rcfLabel.setBackgroundColor(data.getColor() == -1 ? getContext().getColor(R.color.color_wx_white) : data.getColor());

        // Splits at the first hyphen, so "Work-Email-Team" gives label "Work" and name
        // "Email-Team". A title without a hyphen is shown whole as the name.
        if (data.getTitle().contains("-")) {
            holder.setText(R.id.tv_label, data.getTitle().substring(0, data.getTitle().indexOf("-")));
            holder.setText(R.id.tv_name, data.getTitle().substring(data.getTitle().indexOf("-") + 1));
        } else {
            holder.setText(R.id.tv_name, data.getTitle());
        }
    }
}
