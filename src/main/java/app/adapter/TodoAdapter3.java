package app.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.net.AppUtils;
import app.store.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TodoAdapter3 extends BaseQuickAdapter<TodoBean, BaseViewHolder> {
    public String currentUserId;
    public boolean hideDescription;
    public boolean showCreateTime;
    public boolean strikeDone;
    public Map userAvatars;
    public Map userNames;

    public TodoAdapter3(int i, List<TodoBean> list) {
        super(i, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, TodoBean todoBean) {
        SpannableString spannableString;
        boolean hasTag;
        Matcher matcher;
        String mentionName;
        TodoBean todoBean2 = todoBean;
        StringBuilder sb = new StringBuilder();
        // A label "Work" and title "Call" give "[Work] Call".
        if (!TextUtils.isEmpty(todoBean2.getLabel())) {
            sb.append("[").append(todoBean2.getLabel()).append("] ");
        }
        sb.append(todoBean2.getTitle());
        String text = sb.toString();
        TextView textView = baseViewHolder.getView(R.id.tv_title);
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                if (text.contains("@")) {
                    spannableString = new SpannableString(text);
                    hasTag = false;
                    // @\S+ takes the @ and every non-space character after it, so "ask @team now"
                    // marks "@team" and passes "team" as the name. A lone "@" followed by a space
                    // matches nothing and leaves the text plain.
                    matcher = Pattern.compile("@\\S+").matcher(text);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE; the colour span and the LinkSpan
                        // cover the same range.
                        spannableString.setSpan(new ForegroundColorSpan(this.getContext().getColor(R.color.color_blue)), start, end, 33);
                        mentionName = text.substring(start + 1, end);
                        spannableString.setSpan(new LinkSpan(this, mentionName, 0), start, end, 33);
                        hasTag = true;
                    }
                    if (!hasTag) {
                        textView.setText(text);
                        textView.setMovementMethod(null);
                    } else {
                        textView.setText(spannableString);
                        // LinkMovementMethod routes taps to the ClickableSpan. Plain rows set it
                        // to null so a recycled view drops the previous row's link handling.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    textView.setText(text);
                    textView.setMovementMethod(null);
                }
            } else {
                textView.setText(text);
                textView.setMovementMethod(null);
            }
        }
        baseViewHolder.setText(R.id.tv_desc, todoBean2.getDescription()).setGone(R.id.tv_desc, TextUtils.isEmpty(todoBean2.getDescription()) || this.hideDescription).setBackgroundColor(R.id.ll_bg, this.getContext().getColor(R.color.color_translate));
        
        String creatorId = todoBean2.getUserId();
        // An empty user id is looked up as "unknown", and a missing or empty name shows the
        // unknown-user text. userNames must be non-null, since it is read without a check.
        if (TextUtils.isEmpty(creatorId)) {
            creatorId = "unknown";
        }
        String creatorName = (String) this.userNames.get(creatorId);
        if (TextUtils.isEmpty(creatorName)) {
            creatorName = "未知用户";
        }
        AppUtils.bindCreatorAvatar(baseViewHolder, creatorId, this.userAvatars, creatorName, this.currentUserId, this.getContext());

        // Status 2 with strikeDone takes the done style. Otherwise both title and description run
        // through strikeThroughAndGetView with false and are invalidated so they redraw.
        if (this.strikeDone && todoBean2.getStatus() == 2) {
            textView = (TextView) StringUtils.strikeThroughAndGetView((TextView) baseViewHolder.getView(R.id.tv_title), true, baseViewHolder, R.id.tv_desc);
            textView.getPaint().setStrikeThruText(true);
        } else {
            textView = (TextView) StringUtils.strikeThroughAndGetView((TextView) baseViewHolder.getView(R.id.tv_title), false, baseViewHolder, R.id.tv_title);
            textView.invalidate();
            textView = (TextView) StringUtils.strikeThroughAndGetView((TextView) baseViewHolder.getView(R.id.tv_desc), false, baseViewHolder, R.id.tv_desc);
            textView.invalidate();
        }

        baseViewHolder.setImageResource(R.id.iv_status, todoBean2.getStatusIcon());
        baseViewHolder.setText(R.id.tv_create_time, todoBean2.getCreateTime()).setGone(R.id.tv_create_time, !this.showCreateTime);

    }
}
