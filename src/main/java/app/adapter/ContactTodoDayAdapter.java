package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;

public class ContactTodoDayAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {

    public ContactTodoDayAdapter() {
        super(R.layout.item_contact_detail_todo_day, null);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        TodoDayBean list = (TodoDayBean) o;
        holder
                .setText(R.id.tv_title, list.getName())
                .setTextColorRes(R.id.tv_title, list.getPriority() == 0 ? R.color.color_title_2 : R.color.color_title_4);
        holder.setImageResource(R.id.iv_status, list.getStatus() == 1
                ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
        String time = list.getCreateTime();
        // 截取：只取前10位（适配短时间字符串）
        time = time == null || time.isEmpty() ? "" : time.length() >= 10 ? time.substring(0, 10) : time;
        // When there is no time, the whole time row is hidden instead of showing an empty label.
        holder.setGone(R.id.rcf_time, time.isEmpty()).setText(R.id.tv_time, time);
    }
}
