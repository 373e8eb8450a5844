/*
 * Handles the choice made in a blogger's more-options popup, where type 0 shows the blogger's
 * detail in the host BloggerManagerActivity and type 1 opens card creation with the blogger's
 * name.
 */
package blogger;

import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.activity.CardNoteAddActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.pop.IndexCallback;

public final class BloggerMoreListener implements IndexCallback {

    public final int actionType; // 0=列表长按弹窗，1=网格更多按钮弹窗
    public final BloggerListFragment fragment;
    public final BloggerBean bean;

    public BloggerMoreListener(BloggerListFragment fragment, BloggerBean bean, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public final void select(int type) {
        // Both actionType branches handle type the same way; any type other than 0 or 1 does
        // nothing.
        switch (actionType) {
            case 0 -> { // 列表长按弹窗
                switch (type) {
                    case 0 -> { // 查看详情
                        // The cast requires the fragment to be hosted by BloggerManagerActivity;
                        // any other host would throw ClassCastException.
                        BloggerManagerActivity host = (BloggerManagerActivity) fragment.requireActivity();
                        host.showDetail(bean);
                    }
                    case 1 -> { // 新增卡片
                        // Only the blogger's name is passed; the other two arguments are empty
                        // strings.
                        CardNoteAddActivity.start(fragment.requireActivity(), bean.getName(), "", "");
                    }
                }
            }

            default -> { // 网格更多按钮弹窗
                switch (type) {
                    case 0 -> { // 查看详情
                        BloggerManagerActivity host = (BloggerManagerActivity) fragment.requireActivity();
                        host.showDetail(bean);
                    }
                    case 1 -> { // 新增卡片
                        CardNoteAddActivity.start(fragment.requireActivity(), bean.getName(), "", "");
                    }
                }
            }
        }
    }
}
