/*
 * Handles long presses for several adapters, and mode decides how the stored adapter and data
 * object are cast. Mode 0 copies a note's text to the clipboard. Mode 1 opens the category visit
 * screen in BloggerManagerActivity. Mode 2 opens the file manager's control popup for a folder.
 * Modes 0–2 return true so the press is consumed, and any other mode returns false.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import blogger.BloggerCallback;
import blogger.BloggerCategoryVisitFragment;
import blogger.BloggerManagerHost;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.activity.FileManagerListener;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.BloggerHomeCategoryBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import app.dispatch.UiHelper;

import java.util.ArrayList;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Object data;
    public final RecyclerView.Adapter target;
    public final int mode;


    @Override
    public final boolean onLongClick(View view) {
        // In this method the locals are named the other way round from the fields: target holds
        // the data item and callback holds the adapter.
        Object target = data;
        RecyclerView.Adapter callback = this.target;
        switch (mode) {
            case 0:
                CardNoteItem item = (CardNoteItem) target;
                // For kind 0 the card note's content is copied as it is. Other kinds copy the
                // other note's content after MultiItemAdapter3.stripFrontMatter.
                String content = item.kind == 0 ? item.cardNote.getContent() : MultiItemAdapter3.stripFrontMatter(item.otherNote.content);
                ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("note", content);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(view.getContext(), "已复制", Toast.LENGTH_SHORT).show();
                return true;
            case 1:
                BloggerCategoryAdapter adapter = (BloggerCategoryAdapter) callback;
                BloggerHomeCategoryBean item2 = (BloggerHomeCategoryBean) target;
                // When the adapter has no quaternaryListener, the press is still consumed but
                // nothing happens.
                BloggerCallback listener = adapter.quaternaryListener;
                if (listener != null) {
                    String title = item2.getCategory();
                    Fragment fragment = listener.host;
                    // The activity is checked against BloggerManagerHost but cast to
                    // BloggerManagerActivity, so the host must be that class for this branch to
                    // work.
                    if (fragment.requireActivity() instanceof BloggerManagerHost) {
                        BloggerManagerActivity activity = (BloggerManagerActivity) (BloggerManagerHost) fragment.requireActivity();
                        activity.launchedForDetail = false;
                        // The navigation stack is reset to one "visit" entry titled with the
                        // category. The breadcrumb adapter then gets a new ArrayList of it, so
                        // later edits to the stack don't change the adapter's list.
                        UiHelper.resetToSingleEntry(activity.navStack, "visit", title);
                        activity.adapter.setNewInstance(new ArrayList<>(activity.navStack));
                        BloggerCategoryVisitFragment fragment2 = new BloggerCategoryVisitFragment();
                        Bundle args = new Bundle();
                        args.putString("category", title);
                        fragment2.setArguments(args);

                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction aVar = fragmentManager.beginTransaction();
                        // The new fragment replaces whatever is in fl_center and reads the
                        // category from its "category" argument.
                        aVar.replace(R.id.fl_center, fragment2);
                        aVar.commit();
                    }
                }
                return true;
            case 2:
                FolderAdapter folderAdapter = (FolderAdapter) callback;
                AndroidFolderBean item3 = (AndroidFolderBean) target;
                FileManagerListener listener3 = folderAdapter.deleteListener;
                if (listener3 != null) {
                    FileManagerActivity activity = listener3.activity;
                    // The folder's id, name, parent id and favourite flag are passed on, together
                    // with the pressed view.
                    activity.showControlPop(view, item3.getId(), item3.getName(), item3.getParentId(), true, item3.isFavorite());
                }
                return true;
            default:
                MultiItemTypeAdapter multiItemAdapter = (MultiItemTypeAdapter) callback;
                RecyclerView.ViewHolder viewHolder = (ViewHolder) target;
                if (multiItemAdapter.getOnItemClickListener() != null) {
                    viewHolder.getAdapterPosition();
                    multiItemAdapter.getHeadersCount();
                    return false;
                }
                return false;
        }
    }

    /**
     * The first argument is the adapter, stored as target, and the second is the item, stored as
     * data.
     */
    public ItemLongClickListener(RecyclerView.Adapter onLongClickListener, Object adapter, int mode) {
        this.mode = mode;
        this.target = onLongClickListener;
        this.data = adapter;
    }
}
