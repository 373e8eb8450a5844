/*
 * Binds EmotionBean entries, each with a date and a time split from a 19-character timestamp,
 * content text whose @mentions are colored blue, and a nested three-column grid of media. Mentions
 * become clickable only when mentionListener is set before the row is bound. Grid item clicks are
 * routed through a CallbackDispatcher built with the bean.
 */
package app.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.contact.EmotionTagClickListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionMonthAdapter extends BaseQuickAdapter {
    /**
     * When null, mentions are still colored, but no click span or movement method is attached.
     */
    public EmotionTagClickListener mentionListener;
    public EmotionMonthAdapter() {
        super(R.layout.item_emotion_month, null);

    }
    @Override
    public void convert(BaseViewHolder holder, Object o) {
        bindEmotion(holder, (EmotionBean) o);
    }

    public void bindEmotion(BaseViewHolder holder, final EmotionBean bean) {
        //日期
        if (bean.getDate().length() == "2024-10-21 09:50:39".length()) {
            holder.setText(R.id.tv_date, bean.getDate().substring(5, 10)).setVisible(R.id.tv_date, true);
        } else {
            holder.setVisible(R.id.tv_date, false);
        }
        if (bean.getDate().length() == "2024-10-21 09:50:39".length()) {
            // The time is taken from index 11 to the end, the part after the space in the
            // template.
            holder.setText(R.id.tv_time, bean.getDate().substring(11)).setGone(R.id.tv_time, false);
        } else {
            holder.setGone(R.id.tv_time, true);
        }

        // 检查是否包含@提及
        String content = bean.getContent();
        // Each match is an @ followed by non-whitespace up to the next space or the end, so
        // trailing punctuation such as a comma is included.
        Pattern mentionPattern = Pattern.compile("@\\S+");
        Matcher matcher = mentionPattern.matcher(content);

        // 如果包含@提及，创建SpannableString并设置链接
        if (matcher.find()) {
            SpannableString spannableString = new SpannableString(content);
            // The first find() has already consumed the first match, so the reset makes the loop
            // start again from the beginning.
            matcher.reset(); // 重置matcher以便再次使用

            // 遍历所有匹配项并设置链接
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                int blueColor = getContext().getColor(R.color.color_blue);
                spannableString.setSpan(new ForegroundColorSpan(blueColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 创建点击监听器
                if (mentionListener != null) {
                    // Each mention gets the full content, its own bounds and the constant 4.
                    spannableString.setSpan(new ContactLinkSpan(this, content, start, end, 4), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 设置SpannableString到TextView
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(spannableString);
            // Link spans only receive taps with LinkMovementMethod. Clearing it when there is no
            // listener keeps a recycled view from holding the old one.
            tvName.setMovementMethod(mentionListener != null ? LinkMovementMethod.getInstance() : null);
        } else {
            // 如果没有@提及，直接设置文本
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(content);
            tvName.setMovementMethod(null);
        }


        // The row is hidden when content is empty, even though the text was already set above.
        holder.setGone(R.id.tv_name, TextUtils.isEmpty(bean.getContent()));
        RecyclerView recyclerImage = holder.getView(R.id.recycler_image);
        // Each bind creates a fresh layout manager and a fresh MediaAdapter, so a recycled row
        // never keeps the previous bean's grid or click target.
        recyclerImage.setLayoutManager(new GridLayoutManager(getContext(), 3));
        MediaAdapter mediaAdapter = new MediaAdapter(R.layout.item_image_with_video);
        mediaAdapter.setOnItemClickListener(new CallbackDispatcher(this, bean, 2));
        recyclerImage.setAdapter(mediaAdapter);
        ArrayList images = new ArrayList<>();
        // Empty or null ids are skipped before each path is resolved.
        for (String id : bean.getImages()) {
            if (!TextUtils.isEmpty(id)) {
                images.add(AppDataUtils.resolveImagePath(getContext(), id));
            }
        }
        // The grid is hidden when no id survives the filter.
        holder.setGone(R.id.recycler_image, images.isEmpty());
        mediaAdapter.setList(images);

    }
}
