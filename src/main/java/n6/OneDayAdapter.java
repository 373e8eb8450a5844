package n6;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MediaAdapter;

/**
 * OneDayActivity's timeline of one day: each row is a dot (fl_point, a child click), its time,
 * the type's icon with the text, and its images. A row from a calendar block shows the block's
 * role-task in the role's colour; with r set (the "merge one schedule" setting) only the first
 * row of each block shows it. The line under the dot stops at the last row.
 */
public final class OneDayAdapter extends BaseQuickAdapter<OneDayBean, BaseViewHolder> {
    /** Merge the rows of one calendar block: the role-task shows on the first row of each. */
    public boolean r;

    public OneDayAdapter(List<OneDayBean> data, int layoutRes) {
        super(layoutRes, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OneDayBean item) {
        holder.setText(R.id.tv_date, item.getDate());
        TextView tvText = holder.getView(R.id.tv_text);
        tvText.setText(item.getText());
        tvText.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getTypeImage(), 0, 0, 0);
        holder.setText(R.id.tv_title, item.getTagText() == null ? "" : item.getTagText());
        holder.setGone(R.id.tv_title, TextUtils.isEmpty(item.getTagText()));

        CalendarWeekBean.PositionBean block = item.getPositionBean();
        boolean showBlock = block != null && (!r || getItemPosition(item) == 0 || item.isDifferent());
        holder.setGone(R.id.tv_tag, !showBlock);
        if (showBlock) {
            TextView tvTag = holder.getView(R.id.tv_tag);
            tvTag.setText(block.getRole() + "-" + block.getTask());
            try {
                tvTag.setTextColor(Color.parseColor("#" + block.getColor()));
            } catch (IllegalArgumentException | NullPointerException ignored) {
                tvTag.setTextColor(getContext().getColor(R.color.color_blue));
            }
        }
        holder.setGone(R.id.view_line, item.isEnd());

        ArrayList<String> images = new ArrayList<>();
        if (item.getImages() != null) {
            for (String image : item.getImages()) {
                if (!TextUtils.isEmpty(image)) images.add(AppDataUtils.resolveImagePath(getContext(), image));
            }
        }
        RecyclerView recyclerImage = holder.getView(R.id.recycler_image);
        recyclerImage.setLayoutManager(new GridLayoutManager(getContext(), 3));
        MediaAdapter mediaAdapter = new MediaAdapter(R.layout.item_image_with_video);
        recyclerImage.setAdapter(mediaAdapter);
        mediaAdapter.setList(images);
        holder.setGone(R.id.recycler_image, images.isEmpty());
    }
}
