/*
 * Holds the views of the blogger add layout: name, category and tag, platform choices, link and
 * frequency, plus a delete area. Each view is found by id once in the constructor, and inflate
 * builds the layout and wraps it.
 */
package com.quasavik.mylibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;

/** View binding of activity_blogger_manager_add (BloggerManagerAddActivity), with the views its callbacks read. */
public final class ActivityBloggerManagerAddBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView closeView;
    public final TextView titleView;
    public final ImageView saveView;
    public final ImageView avatarView;
    public final EditText nameEdit;
    public final LinearLayout categoryLayout;
    public final TextView categoryView;
    public final LinearLayout tagLayout;
    public final TextView tagView;
    public final EditText platformEdit;
    public final TextView bilibiliView;
    public final ImageView bilibiliHelpView;
    public final TextView xhsView;
    public final ImageView xhsHelpView;
    public final TextView douyinView;
    public final EditText linkEdit;
    public final EditText frequencyEdit;
    public final FrameLayout deleteContainer;
    public final TextView deleteButton;

    public ActivityBloggerManagerAddBinding(View root) {
        // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
        this.root = (LinearLayout) root;
        // The field names differ from the ids, for example closeView is found under iv_close, so a
        // lookup is traced through the id, not the field name.
        closeView = root.findViewById(R.id.iv_close);
        titleView = root.findViewById(R.id.tv_activity_title);
        saveView = root.findViewById(R.id.iv_save);
        avatarView = root.findViewById(R.id.iv_avatar);
        nameEdit = root.findViewById(R.id.et_name);
        // Category and tag each come as a tappable row plus the label inside it.
        categoryLayout = root.findViewById(R.id.ll_category);
        categoryView = root.findViewById(R.id.tv_category);
        tagLayout = root.findViewById(R.id.ll_tag);
        tagView = root.findViewById(R.id.tv_tag);
        platformEdit = root.findViewById(R.id.et_platform);
        // Platform choices are TextViews found under tv_bilibili, tv_xhs and tv_douyin. Only the
        // first two have help icons, iv_bilibili_help and iv_xhs_help.
        bilibiliView = root.findViewById(R.id.tv_bilibili);
        bilibiliHelpView = root.findViewById(R.id.iv_bilibili_help);
        xhsView = root.findViewById(R.id.tv_xhs);
        xhsHelpView = root.findViewById(R.id.iv_xhs_help);
        douyinView = root.findViewById(R.id.tv_douyin);
        linkEdit = root.findViewById(R.id.et_link);
        frequencyEdit = root.findViewById(R.id.et_frequency);
        // The delete area and its button are separate views, fl_delete and tv_delete, so hiding
        // the container hides the button with it.
        deleteContainer = root.findViewById(R.id.fl_delete);
        deleteButton = root.findViewById(R.id.tv_delete);
    }

    public static ActivityBloggerManagerAddBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        return new ActivityBloggerManagerAddBinding(inflater.inflate(R.layout.activity_blogger_manager_add, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
