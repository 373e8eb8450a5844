/*
 * Handles taps and no-argument callbacks from a BloggerHomeFragment. As an ObjectConsumer, it
 * picks one of four navigations by the action code set at construction: code 1 opens manager
 * settings, 8 opens the blogger list, 9 resets the manager screen to its calendar, and any other
 * code opens a review screen. As a list listener, it reads the tapped CardNoteItem from the host's
 * cardNoteAdapter. A row tap opens that note in a popup. A child tap looks up the note's author
 * and opens that blogger's detail. Every path calls requireActivity or requireContext, so the host
 * must be attached.
 */
package blogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.activity.BloggerManagerSettingActivity;
import com.quasavik.mylibrary.activity.ReviewActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.CloudStringTask;
import com.quasavik.mylibrary.pop.CardNoteDetailCenterPop;
import com.quasavik.mylibrary.pop.MarkdownBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import app.data3.AppDatabaseQueries;
import app.dispatch.UiHelper;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class BloggerCallback implements ObjectConsumer, OnItemClickListener, OnItemChildClickListener {
    public final int action;
    public final BloggerHomeFragment host;

    public BloggerCallback(BloggerHomeFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void accept(Object o) {
        switch (action) {
            case 1 -> {
                // Every branch casts its argument to kotlin.Unit, so a value that is not Unit
                // throws ClassCastException before any navigation happens.
                kotlin.Unit v = (kotlin.Unit) o;
                Context ctx = host.requireActivity();
                ctx.startActivity(new Intent(ctx, BloggerManagerSettingActivity.class));
            }
            case 8 -> {
                kotlin.Unit v = (kotlin.Unit) o;
                if (host.requireActivity() instanceof BloggerManagerHost) {
                    ((BloggerManagerActivity) (BloggerManagerHost) host.requireActivity()).showBloggerList(null, null);
                }
            }
            case 9 -> {
                kotlin.Unit v = (kotlin.Unit) o;
                if (host.requireActivity() instanceof BloggerManagerActivity) {
                    BloggerManagerActivity mgr = (BloggerManagerActivity) host.requireActivity();
                    // The reset runs in a set order: clear the detail state, record the fragment
                    // now in fl_center, rebuild the navigation stack, then swap in the calendar.
                    // As a result, currentFragment holds the fragment that the replace below
                    // removes.
                    mgr.launchedForDetail = false;
                    mgr.currentFragment = mgr.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                    mgr.blogger = null;
                    mgr.binding.imageView.setImageResource(R.drawable.icon_add);
                    ArrayList stack = mgr.navStack;
                    UiHelper.resetToSingleEntry(stack, "calendar", "日历");
                    mgr.adapter.setNewInstance(new ArrayList<>(stack));
                    FragmentManager tx = mgr.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction trans = tx.beginTransaction();
                    trans.replace(R.id.fl_center, new BloggerCalendarFragment());
                    trans.commit();
                }
            }
            default -> {
                kotlin.Unit v = (kotlin.Unit) o;
                Activity activity = host.requireActivity();
                Intent d = new Intent(activity, ReviewActivity.class);
                d.putExtra("review_mode", 1);
                d.putExtra("content_type", 2);
                activity.startActivity(d);
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Position i indexes the host's cardNoteAdapter data, not the adapter argument; a null
        // entry makes the tap do nothing.
        CardNoteItem item = (CardNoteItem) host.cardNoteAdapter.getData().get(i);
        if (item != null) {
            if (item.kind == 0) {
                new CardNoteDetailCenterPop(host.requireContext(), item.cardNote, null, true).showPopupWindow();
            } else {
                // The discarded requireContext call throws IllegalStateException if the host is
                // detached, before any popup is built.
                host.requireContext();
                XPopup.Builder builder = new XPopup.Builder();
                PopupInfo options = builder.popupInfo;
                options.isDismissOnTouchOutside = Boolean.TRUE;
                // The builder's options are moved onto the popup by hand: an outside touch or a
                // back press closes it, and dismissal destroys it.
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = Boolean.TRUE;
                BasePopupView popup = new MarkdownBottomPop(host.requireContext(), item.otherNote, null);
                popup.popupInfo = options;
                popup.show();
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View v, int i) {
        CardNoteItem item = (CardNoteItem) host.cardNoteAdapter.getData().get(i);
        if (item != null) {
            String authorNickname = null;

            // Kind 0 is a card note, whose author comes from its getter; any other kind is read
            // from front matter at the top of its markdown.
            if (item.kind == 0) {
                authorNickname = item.cardNote.getAuthor();
            } else {
                String markdown = item.otherNote.content;
                if (markdown != null && markdown.startsWith("---")) {
                    // Searching from index 3 skips the opening delimiter. For "---\nauthor:
                    // abc\n---\nbody" the closing one is at 16, the split gives the lines "---"
                    // and "author: abc", and substring(7) with trim yields "abc".
                    int end = markdown.indexOf("---", 3);
                    if (end != -1) {
                        String frontMatter = markdown.substring(0, end);
                        for (String line : frontMatter.split("\n")) {
                            if (line.startsWith("author:")) {
                                authorNickname = line.substring(7).trim();
                                break;
                            }
                        }
                    }
                }
            }

            // The tap has no effect in any of these cases: the author is missing or empty, the
            // lookup returns null, or the host activity is not a BloggerManagerActivity.
            if (authorNickname != null && !authorNickname.isEmpty()) {
                BloggerBean blogger = (BloggerBean) BloggerDataStore.runBlocking(new CloudStringTask(AppDatabaseQueries.createImageLoader(host.requireContext(), false), authorNickname, 1));
                if (blogger != null && host.requireActivity() instanceof BloggerManagerActivity) {
                    ((BloggerManagerActivity) host.requireActivity()).showDetail(blogger);
                }
            }
        }
    }
}
