/*
 * Shows a bottom sheet with a title plus optional body text and hint image, all passed to the
 * constructor by BloggerManagerAddActivity.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BloggerManagerAddActivity;
import com.lxj.xpopup.core.BottomPopupView;

public class BloggerPlatformHelpBottomPop extends BottomPopupView {
    public final String title;
    public final int iconRes;
    public final String content;

    public BloggerPlatformHelpBottomPop(BloggerManagerAddActivity context, String title, String content, int iconRes) {
        super(context);
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_blogger_platform_help_bottom;
    }

    @Override
    public final void onCreate() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // The body is shown whenever content is non-null, even if it is empty; null leaves the
        // text view as the layout sets it.
        if (content != null) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }
        ImageView ivHint = (ImageView) findViewById(R.id.iv_hint);

        // 0 is never a valid Android resource id, so it means no image and leaves the hint view as
        // the layout sets it.
        if (iconRes != 0) {
            ivHint.setImageResource(iconRes);
            ivHint.setVisibility(View.VISIBLE);
        }
    }
}
