package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.StringUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;

import java.util.List;

public final class TodoMultiAdapter extends BaseMultiItemQuickAdapter<TodoListItem, BaseViewHolder> {
    public boolean hideDescription;
    public boolean strikeDone;
    public boolean showCreateTime;

    public TodoMultiAdapter(List<TodoListItem> list) {
        super(list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, TodoListItem todoListItem) {
        TodoListItem todoListItem2 = todoListItem;
        int itemViewType = baseViewHolder.getItemViewType();
        if (itemViewType != 1) {
            if (itemViewType == 2) {
                TodoBean todoBean = todoListItem2.todo;
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(todoBean.getLabel())) {
                    sb.append("[").append(todoBean.getLabel()).append("] ");
                }
                sb.append(todoBean.getTitle());
                baseViewHolder.setText(R.id.tv_title, sb.toString()).setText(R.id.tv_desc, todoBean.getDescription()).setGone(R.id.tv_desc, TextUtils.isEmpty(todoBean.getDescription()) || this.hideDescription);
                TextView textView;
                // Only status 2 with strikeDone takes the done style; otherwise both views pass
                // through with false and are redrawn.
                if (!this.strikeDone || todoBean.getStatus() != 2) {
                    textView = (TextView) StringUtils.strikeThroughAndGetView((TextView) baseViewHolder.getView(R.id.tv_title), false, baseViewHolder, R.id.tv_title);
                    textView.invalidate();
                    textView = (TextView) StringUtils.strikeThroughAndGetView((TextView) baseViewHolder.getView(R.id.tv_desc), false, baseViewHolder, R.id.tv_desc);
                    textView.invalidate();
                } else {
                    textView = (TextView) StringUtils.strikeThroughAndGetView((TextView) baseViewHolder.getView(R.id.tv_title), true, baseViewHolder, R.id.tv_desc);
                    textView.getPaint().setStrikeThruText(true);
                }
                // The status icon is loaded through Glide rather than setImageResource.
                Glide.with(this.getContext()).load(todoBean.getStatusIcon()).into((ImageView) baseViewHolder.getView(R.id.iv_status));
                baseViewHolder.setText(R.id.tv_create_time, todoBean.getCreateTime()).setGone(R.id.tv_create_time, !this.showCreateTime);
                return;
            }
            return;
        }
        baseViewHolder.setText(R.id.tv_text, todoListItem2.text);
    }
}
