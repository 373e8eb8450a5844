package blogger;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerInfo;
import com.quasavik.mylibrary.data.PageResult;

import java.util.List;

/**
 * Taps on BloggerCalendarFragment's day cells (kind 0): a day that lists bloggers opens the first
 * one's detail in the blogger manager; blank cells and days without bloggers do nothing.
 */
public final class EventCallback implements OnItemClickListener {
    public final BloggerCalendarFragment fragment;
    public final int kind;

    public EventCallback(BloggerCalendarFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= adapter.getData().size()) return;
        List items = ((PageResult) adapter.getData().get(position)).items;
        if (items == null || items.isEmpty() || !(fragment.requireActivity() instanceof BloggerManagerActivity)) return;
        BloggerBean bean = BloggerDataStore.getBlogger(fragment.requireContext(), ((BloggerInfo) items.get(0)).id);
        if (bean != null) {
            ((BloggerManagerActivity) fragment.requireActivity()).showDetail(bean);
        }
    }
}
