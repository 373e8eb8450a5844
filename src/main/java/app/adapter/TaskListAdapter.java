/*
 * Renders either project tasks or to-do items using one final type field. The constructor uses it
 * to pick the layout, and convert uses it to pick the binding branch. In both branches the title
 * is bracketed labels followed by the title, the description can be hidden, the text is struck
 * through for status 2 when strikeThrough is set, a status indicator is shown, and the create time
 * is shown or hidden by hideCreateTime.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;

import app.store.StringUtils;

public final class TaskListAdapter extends BaseQuickAdapter {

    public final int type;
    /**
     * These three flags are read during each bind, so changing them affects rows bound afterward.
     */
    public boolean hideDescription = false;
    public boolean strikeThrough = false;
    public boolean hideCreateTime = false;

    public TaskListAdapter(int type) {
        super(type == 1 ? R.layout.item_todo_list_message : R.layout.item_project_task, null);
        this.type = type;
        if (type != 1) {
            this.hideDescription = false;
            this.strikeThrough = false;
            this.hideCreateTime = false;
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object rootObj) {
        switch (type) {
            case 0:
                //项目
                ProjectTaskBean projectLabelBean = (ProjectTaskBean) rootObj;
                StringBuilder titleStr = new StringBuilder();
                if (!TextUtils.isEmpty(projectLabelBean.getLabel())) {
                    // 标签
                    String[] labels = projectLabelBean.getLabel().split("，");
                    for (String label : labels) {
                        titleStr.append("[").append(label).append("]");
                    }
                    titleStr.append(" ");
                }
                // 标题
                titleStr.append(projectLabelBean.getTitle());
                holder.setText(R.id.tv_title, titleStr.toString())
                        // 描述
                        .setText(R.id.tv_desc, projectLabelBean.getDescription())
                        .setGone(R.id.tv_desc, TextUtils.isEmpty(projectLabelBean.getDescription()) || hideDescription);
                // The project status is a string here, and only "2" triggers strike-through.
                if (strikeThrough && projectLabelBean.getStatus().equals("2")) {
                    TextView textTitle = (TextView) StringUtils.strikeThruAndGetView((TextView) holder.getView(R.id.tv_title), true, holder, R.id.tv_desc);
                    // The strike-through flag is set on the paint of the view returned by
                    // StringUtils.strikeThruAndGetView.
                    textTitle.getPaint().setStrikeThruText(true);
                } else {
                    // Title and description are both passed false and then invalidated, so they
                    // redraw with their current paint.
                    TextView textTitle = (TextView) StringUtils.strikeThruAndGetView((TextView) holder.getView(R.id.tv_title), false, holder, R.id.tv_title);
                    textTitle.invalidate();
                    TextView textDesc = (TextView) StringUtils.strikeThruAndGetView((TextView) holder.getView(R.id.tv_desc), false, holder, R.id.tv_desc);
                    textDesc.invalidate();
                }

                // 任务状态
                if (projectLabelBean.getStatus().equals("0") || projectLabelBean.getStatus().equals("2")) {
                    Context context = getContext();
                    Glide.with(context).load(projectLabelBean.getStatus().equals("2") ? R.mipmap.icon_select_yes_2 : R.mipmap.icon_select_no).into((ImageView) holder.getView(R.id.iv_status));
                    holder.setGone(R.id.tv_status, true).setGone(R.id.iv_status, false);
                } else {
                    holder.setText(R.id.tv_status, projectLabelBean.getStatusString()).setGone(R.id.tv_status, false).setGone(R.id.iv_status, true);
                }

                // 创建时间
                holder.setText(R.id.tv_create_time, projectLabelBean.getCreateTime()).setGone(R.id.tv_create_time, !hideCreateTime);
                break;

            default:
                //todo
                TodoBean todoBean = (TodoBean) rootObj;
                StringBuilder todoTitleStr = new StringBuilder();
                if (!TextUtils.isEmpty(todoBean.getLabel())) {
                    // 标签
                    todoTitleStr.append("[").append(todoBean.getLabel()).append("] ");
                }
                // 标题
                todoTitleStr.append(todoBean.getTitle());
                holder.setText(R.id.tv_title, todoTitleStr.toString())
                        // 描述
                        .setText(R.id.tv_desc, todoBean.getDescription())
                        .setGone(R.id.tv_desc, TextUtils.isEmpty(todoBean.getDescription()) || hideDescription);
                // The to-do status is an int here, and again only 2 triggers strike-through.
                if (strikeThrough && todoBean.getStatus() == 2) {
                    TextView textTitle = (TextView) StringUtils.strikeThruAndGetView((TextView) holder.getView(R.id.tv_title), true, holder, R.id.tv_desc);
                    textTitle.getPaint().setStrikeThruText(true);
                } else {
                    TextView textTitle = (TextView) StringUtils.strikeThruAndGetView((TextView) holder.getView(R.id.tv_title), false, holder, R.id.tv_title);
                    textTitle.invalidate();
                    TextView textDesc = (TextView) StringUtils.strikeThruAndGetView((TextView) holder.getView(R.id.tv_desc), false, holder, R.id.tv_desc);
                    textDesc.invalidate();
                }
                // 任务状态
                Context context = getContext();
                // Every to-do status gets its icon from getStatusIcon, loaded through Glide.
                Glide.with(context).load(todoBean.getStatusIcon()).into((ImageView) holder.getView(R.id.iv_status));
                // 创建时间
                holder.setText(R.id.tv_create_time, todoBean.getCreateTime()).setGone(R.id.tv_create_time, !hideCreateTime);
                break;
        }
    }
}
