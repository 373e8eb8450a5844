/*
 * Handles a tap on a blogger item in one of two ways fixed at construction: in archive mode it
 * opens BloggerArchiveActivity with the stored type as the "type" extra, otherwise it shows a
 * BloggerDetailBottomPop for the stored blogger. The fragment supplies the activity or context, so
 * the tap must arrive while the fragment is attached, or the require calls throw
 * IllegalStateException.
 */
package blogger.stats;

import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.BloggerArchiveActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.pop.BloggerDetailBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;

public final class BloggerItemClickListener implements View.OnClickListener {

    public final BloggerStatusFragment fragment;
    public final boolean archiveMode;
    public final int type;
    public final BloggerBean blogger;

    public BloggerItemClickListener(BloggerStatusFragment fragment, boolean archiveMode, int type, BloggerBean blogger) {
        this.fragment = fragment;
        this.archiveMode = archiveMode;
        this.type = type;
        this.blogger = blogger;
    }

    @Override
    public final void onClick(View v) {
        if (archiveMode) {
            Intent intent = new Intent(fragment.requireActivity(), BloggerArchiveActivity.class);
            intent.putExtra("type", type);
            fragment.startActivity(intent);
        } else {
            // 确认已附加到上下文
            fragment.requireContext();
            XPopup.Builder builder = new XPopup.Builder();
            BasePopupView popup = new BloggerDetailBottomPop(fragment.requireContext(), blogger);
            // The popup takes its settings from a freshly built XPopup.Builder, so it shows with
            // that builder's default popupInfo.
            popup.popupInfo = builder.popupInfo;
            popup.show();
        }
    }
}
