/*
 * Handles the three user actions on the project-group list, each through a separate instance. As
 * an ObjectConsumer it receives throttled footer clicks and opens the add-group screen. A tap
 * opens the group's project: in place when hosted by WorkActivity, otherwise by starting
 * WorkActivity with a "projectId" extra. A long press opens the add screen with the group passed
 * as the "bean" extra.
 */
package app.work.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.WorkActivity;
import com.quasavik.mylibrary.activity.WorkGroupAddActivity;
import com.quasavik.mylibrary.bean.WorkGroupBean;

import app.dispatch.UiHelper;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class WorkGroupClickHandler implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener {

    public final WorkGroupListFragment fragment;

    public WorkGroupClickHandler(final WorkGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object o) {
        this.fragment.openAddGroup();
    }

    @Override
    public final boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int index) {
        final WorkGroupListFragment fragment = this.fragment;
        final WorkGroupBean workGroupBean = (WorkGroupBean) adapter.getData().get(index);
        if (workGroupBean != null) {
            if (fragment.getActivity() != null) {
                final Activity activity = fragment.getActivity();
                final Intent intent = new Intent(activity, WorkGroupAddActivity.class);
                // This compiles only because WorkGroupBean is Serializable or Parcelable, as
                // putExtra requires.
                intent.putExtra("bean", workGroupBean);
                activity.startActivity(intent);
                if (fragment.getActivity() instanceof WorkActivity) {
                    ((WorkActivity)fragment.getActivity()).needsRefresh = true;
                }
            }
        }
        // Returns true even when nothing opened, so every long press is consumed.
        return true;
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter adapter, final View view, final int n) {
        final WorkGroupListFragment workGroupListFragment = this.fragment;
        final WorkGroupBean workGroupBean = (WorkGroupBean) adapter.getData().get(n);
        if (workGroupBean != null) {
            // instanceof is false for a null activity, so the detached case reaches the null check
            // below and does nothing.
            if (workGroupListFragment.getActivity() instanceof WorkActivity) {
                ((WorkActivity)workGroupListFragment.getActivity()).loadProject(workGroupBean.getId());
            }
            else if (workGroupListFragment.getActivity() != null) {
                final FragmentActivity activity = workGroupListFragment.getActivity();
                final String id = workGroupBean.getId();
                UiHelper.startFragmentActivityWithExtra(activity, WorkActivity.class, "projectId", id);
            }
        }
    }
}
