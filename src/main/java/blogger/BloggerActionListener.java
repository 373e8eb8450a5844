/*
 * Routes taps on the blogger detail screen to navigation and popups. Each instance is bound to one
 * BloggerDetailFragment and a fixed action code, and accept ignores its argument and switches on
 * that code. onItemClick reads the tapped row from the fragment's adapter and shows a popup chosen
 * by the row's kind.
 */
package blogger;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.CardNoteAddActivity;
import com.quasavik.mylibrary.activity.MarkdownSearchActivity;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.pop.CardNoteDetailCenterPop;
import com.quasavik.mylibrary.pop.MarkdownBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

/**
 * 博主详情页事件整合
 */
public final class BloggerActionListener implements ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener {

    /**
     * Set once in the constructor. Codes 0 to 5 and 7 each have their own case; every other value,
     * 6 included, goes to the default branch.
     */
    public final int actionType;

    public final BloggerDetailFragment fragment;

    public BloggerActionListener(BloggerDetailFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        switch (actionType) {
            case 0:     // 跳转博主链接
                LocalDataUtils.openBloggerLink(fragment.requireActivity(), fragment.blogger);
                break;
            case 1:     // 按分类查看博主列表
                // Only a BloggerManagerActivity host can show the filtered list; under any other
                // activity this action does nothing. Here the category is passed with a null
                // platform, and the next case does the reverse.
                if (fragment.getActivity() instanceof BloggerManagerActivity) {
                    ((BloggerManagerActivity) fragment.getActivity()).showBloggerList(fragment.blogger.getCategory(), null);
                }
                break;
            case 2:     // 按平台查看博主列表
                if (fragment.getActivity() instanceof BloggerManagerActivity) {
                    ((BloggerManagerActivity) fragment.getActivity()).showBloggerList(null, fragment.blogger.getPlatform());
                }
                break;
            case 3:     // 切换标签
                fragment.selectTab(0);
                break;
            case 4:
                fragment.selectTab(1);
                break;
            case 5:
                fragment.selectTab(2);
                break;
            case 7:     // 添加卡片笔记
                CardNoteAddActivity.start(fragment.requireActivity(), fragment.blogger.getName(), "", "");
                break;
            default:    // 按当前标签打开该作者的内容
                // Tab 2 runs a markdown search with the query "author:" plus the name, so name X
                // gives "author:X". Tab 1 and any other tab open CardNoteActivity with the name
                // under the "author" extra.
                if (fragment.currentTab == 1) {
                    UiHelper.startFragmentActivityWithExtra(fragment.requireActivity(), CardNoteActivity.class, "author", fragment.blogger.getName());
                } else if (fragment.currentTab == 2) {
                    MarkdownSearchActivity.startSearch(fragment.requireActivity(), "author:" + fragment.blogger.getName());
                } else {
                    UiHelper.startFragmentActivityWithExtra(fragment.requireActivity(), CardNoteActivity.class, "author", fragment.blogger.getName());
                }
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        // The position indexes the fragment's adapter data directly, so it must lie within that
        // list; a null entry is ignored.
        CardNoteItem item = (CardNoteItem) fragment.adapter.getData().get(position);
        if (item != null) {
            // Kind 0 rows open their cardNote in a centered detail popup; any other kind shows the
            // row's otherNote in a markdown bottom popup.
            if (item.kind == 0) {
                new CardNoteDetailCenterPop(fragment.requireContext(), item.cardNote, null, true).showPopupWindow();
            } else {
                fragment.requireContext();
                // 弹窗配置
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                // The builder is used only for its PopupInfo. Shadow background, destroy on
                // dismiss and back-press dismissal are set on it, and it is assigned to the popup
                // before show() so these settings take effect.
                com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                popupInfo.hasShadowBg = enabled;
                popupInfo.isDestroyOnDismiss = true;
                popupInfo.isDismissOnBackPressed = enabled;
                Context context = fragment.requireContext();
                NoteBean otherNote = item.otherNote;
                BasePopupView popupView = new MarkdownBottomPop(context, otherNote, null);
                popupView.popupInfo = popupInfo;
                popupView.show();
            }
        }
    }
}
